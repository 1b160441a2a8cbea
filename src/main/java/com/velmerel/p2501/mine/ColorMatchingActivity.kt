/*
 * Shows a screen with a list of seven colour rows and a back icon, built from three overridden
 * BaseActivity hooks that each call their parent version first: setRootView inflates the layout,
 * initWidget fills the list and setWidgetListener wires the back icon.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.adapter.SelectColorAdapter

import java.util.ArrayList

/**
 * 颜色匹配
 */
class ColorMatchingActivity : BaseActivity() {
    companion object {
        /**
         * Opens this screen from any running Activity, passing no extras.
         */
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, ColorMatchingActivity::class.java))
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_color_matching)
    }

    override fun initWidget() {
        super.initWidget()

        // Seven entries give seven rows in selectColorList.
        val dataList = ArrayList<String>()
        dataList.add("")
        dataList.add("")
        dataList.add("")
        dataList.add("")
        dataList.add("")
        dataList.add("")
        dataList.add("")

        val adapter = SelectColorAdapter(R.layout.layout_select_color_item, dataList)
        val selectColorList = findViewById<RecyclerView>(R.id.selectColorList)
        selectColorList.adapter = adapter
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        // Tapping the back icon closes this screen through finish().
        findViewById<ImageView>(R.id.iconBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }


}
