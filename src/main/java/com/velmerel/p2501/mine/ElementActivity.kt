package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.ChangeCabinetRequest

/** Cabinet element: pick the decoration of the cabinet and save it with changeCabinet. */
class ElementActivity : TemplateActivity() {

    companion object {
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, ElementActivity::class.java))
        }
    }

    override val values = arrayOf("STAR", "FLOWER", "LANTERN")
    override val names = arrayOf(R.string.mine_element_star, R.string.mine_element_flower, R.string.mine_element_lantern)
    override val titleRes = R.string.element

    override fun imagePath(value: String) = "/file/resources/cabinet/element/${value.lowercase()}.png"

    override fun request(value: String) = ChangeCabinetRequest().apply { element = value }
}
