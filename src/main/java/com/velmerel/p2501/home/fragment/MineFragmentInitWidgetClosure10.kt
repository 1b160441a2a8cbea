/*
 * Registers an app-bar offset listener that ignores every offset change, so scrolling the bar
 * triggers nothing.
 */
package com.velmerel.p2501.home.fragment

import com.google.android.material.appbar.AppBarLayout

internal object MineFragmentInitWidgetClosure10 : AppBarLayout.OnOffsetChangedListener {
  override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
  }
}
