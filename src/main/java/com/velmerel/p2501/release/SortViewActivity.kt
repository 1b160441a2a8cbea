/*
 * Lets the user pick one of nine sort options in a RecyclerView and returns its model type to the
 * caller. Callers start it via execute with a request code; a tap clears every selection flag,
 * marks the tapped item and records its type; confirm returns that type as "modelType" with
 * RESULT_OK.
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.release.adapter.MultipleItem
import com.velmerel.p2501.release.adapter.SortAdapter

class SortViewActivity : BaseActivity() {

    /**
     * Starts at 1 to match the item pre-selected in initWidget, so confirming without any tap
     * returns 1.
     */
    private var selectIndex = 1
    private lateinit var sortAdapter: SortAdapter
    companion object {
        fun execute(activity: Activity, sortViewStartCode: Int) {
            val intent = Intent(activity, SortViewActivity::class.java)
            activity.startActivityForResult(intent, sortViewStartCode)
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_sort_view)
    }

    override fun initWidget() {
        super.initWidget()
        val multipleItems = ArrayList<MultipleItem>()
        for (index in 1..9) {
            val multipleItem = MultipleItem(index)
            if (index == 1) {
                multipleItem.isSelected = true
            }
            multipleItem.modelType = index
            multipleItems.add(multipleItem)
        }
        sortAdapter = SortAdapter(multipleItems)
        this.findViewById<RecyclerView>(R.id.sortList).adapter = sortAdapter
        sortAdapter.setOnItemClickListener { _, _, position ->
            val data = sortAdapter.data
            if (data != null && data.isNotEmpty()) {
                for (item in data) {
                    item.isSelected = false
                }
                // Reads modelType rather than the position; since modelType equals index 1..9,
                // tapping position 0 yields 1.
                selectIndex = data[position].modelType
                data[position].isSelected = true
                // A full refresh is needed because the previously selected row, wherever it is,
                // must redraw as unselected.
                sortAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
            this.finish()
        }
        findViewById<TextView>(R.id.confirmButton).setOnClickListener {
            val intent = Intent()
            intent.putExtra("modelType", selectIndex)
            this.setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
    }
}
