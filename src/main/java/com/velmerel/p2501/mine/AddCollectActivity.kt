/*
 * Lets the user pick one treasure from a list and hands it back to the screen that launched it.
 * initWidget asks MinePresenter for the list. success then builds the adapter and preselects the
 * first entry. Each tap moves a single selection flag, and itemDataBean tracks the chosen entry.
 * Confirm returns that entry together with the START_TYPE extra the activity was started with.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.adapter.AddCollectAdapter
import com.velmerel.p2501.service.vo.GetTreasureListRequest
import com.velmerel.p2501.service.vo.GetTreasureListResponse

/**
 * 新增藏品
 */
class AddCollectActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(),
    BaseView {

    companion object {
        /**
         * Started for a result, so the caller gets the chosen treasure back under the given
         * request code; type is only echoed back and is not used here.
         */
        fun execute(activity: Activity, code: Int, type: String) {
            val intent = Intent(activity, AddCollectActivity::class.java)
            intent.putExtra("START_TYPE", type)
            activity.startActivityForResult(intent, code)
        }
    }

    private lateinit var addCollectAdapter: AddCollectAdapter

    /**
     * The currently chosen entry. It stays null until a non-empty list arrives, and while it is
     * null the confirm button does nothing.
     */
    private var itemDataBean: GetTreasureListResponse.DataBean? = null

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(t: Any?) {
        if (t is GetTreasureListResponse) {
            // Responses with any other code are ignored, so no adapter is attached and the list
            // stays blank.
            if (200 == t.code) {
                val data = t.data
                if (!data.isNullOrEmpty()) {
                    data[0].modelSelected = true
                    itemDataBean = data[0]
                }

                addCollectAdapter = AddCollectAdapter(R.layout.layout_add_collect_item, data)
                val selectCollectList = findViewById<RecyclerView>(R.id.selectCollectList)
                selectCollectList.adapter = addCollectAdapter

                // The handler changes the same list the adapter displays. Tapping position 2 of
                // four items clears all four flags, marks data[2] as selected and chosen, then
                // redraws every row.
                addCollectAdapter.setOnItemClickListener { adapter, view, position ->
                    if (!data.isNullOrEmpty()) {
                        for (dataBean in data) {
                            dataBean.modelSelected = false
                        }

                        itemDataBean = data[position]
                        data[position].modelSelected = true
                        addCollectAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun failed(e: Throwable?) {
        handleError(e)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_add_collect)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.iconBack).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        findViewById<TextView>(R.id.confirm).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // This is read before the local intent below is declared, so here it still
                    // refers to the intent that started the activity.
                    val startType = intent.getStringExtra("START_TYPE")

                    val intent = Intent()
                    if (itemDataBean != null) {
                        intent.putExtra("NEW_TREASURE", itemDataBean)
                        intent.putExtra("START_TYPE", startType)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            })
        }
    }

    override fun initWidget() {
        super.initWidget()

        getListData()
    }

    private fun getListData(
    ) {
        // Asks for the list with no user id and the DISSHOW site type; the reply is handled in
        // success or failed.
        val request = GetTreasureListRequest()
        request.userId = null
        request.siteType = "DISSHOW"
        presenter.getTreasureList(request, this)
    }

}
