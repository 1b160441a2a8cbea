/*
 * Click listener that posts the string event "OPEN" on the default EventBus for whichever
 * subscribers handle it.
 */
package com.velmerel.p2501.home.fragment

import android.view.View

import org.greenrobot.eventbus.EventBus

internal object MineFragmentInitWidgetClosure2 : View.OnClickListener {
  override fun onClick(v: View?) {
    EventBus.getDefault().post("OPEN")
  }
}
