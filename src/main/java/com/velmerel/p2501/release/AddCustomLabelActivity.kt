/*
 * Lets the user edit a list of custom labels and returns the edited list to the screen that opened
 * it. The list comes in as a JSON string extra, is parsed with Gson into the adapter, and goes
 * back out as JSON under the same key. The add button opens a dialog whose confirm step appends to
 * the adapter. The back icon, the save button and the system back key all call processData before
 * finishing, so the caller always gets RESULT_OK with the current list.
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.release.adapter.CustomLabelAdapter
import com.google.gson.Gson

class AddCustomLabelActivity : BaseActivity() {

    internal lateinit var customLabelAdapter: CustomLabelAdapter

    companion object {
        /**
         * The caller receives the result in onActivityResult under this request code and reads the
         * edited list from the "JSON_STR" key.
         */
        fun execute(activity: Activity, code:Int, jsonStr: String) {
            val intent = Intent(activity, AddCustomLabelActivity::class.java)
            intent.putExtra("JSON_STR", jsonStr)
            activity.startActivityForResult(intent, code)
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_add_custom_label)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            processData()
            finish()
        }

        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            processData()
            finish()
        }
   }

    override fun onBackPressed() {
        // The result has to be set before the activity finishes
        processData()
        super.onBackPressed()
    }

    override fun initWidget() {
        super.initWidget()
        val dataStr = intent.getStringExtra("JSON_STR")
        // The TypeToken subclass carries the generic element type, so Gson builds
        // CustomLabelEntity objects rather than untyped maps.
        val labelList: ArrayList<CustomLabelEntity> = Gson().fromJson(dataStr, CustomLabelListType().type)
        customLabelAdapter = CustomLabelAdapter(R.layout.layout_custom_label_item, labelList)
        val emptyView  = View.inflate(this, R.layout.layout_error_view, null)
        // This view is displayed while the list has no items.
        customLabelAdapter.setEmptyView(emptyView)

        val swipListener = CustomLabelSwipeListener()
        // The registered listener's callbacks are empty, so any effect a swipe has comes from the
        // adapter itself.
        customLabelAdapter.enableSwipeItem()
        customLabelAdapter.setOnItemSwipeListener(swipListener)

        val customLabelList = findViewById<RecyclerView>(R.id.customLabelList)
        customLabelList.adapter = customLabelAdapter

        val addCustomLabelBtn = findViewById<TextView>(R.id.addCustomBtn)
        addCustomLabelBtn.setOnClickListener(
            AddCustomLabelClickListener(this)
        )
    }

    /**
     * Serializes whatever the adapter holds now, including dialog additions. It only sets the
     * result and never finishes the activity itself.
     */
    private fun processData() {
        val labelList = customLabelAdapter.data
        val labelStr = Gson().toJson(labelList)
        val intent = Intent()
        intent.putExtra("JSON_STR", labelStr)
        this.setResult(RESULT_OK, intent)
    }
}
