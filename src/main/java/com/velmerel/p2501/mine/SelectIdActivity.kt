/*
 * Lets the user pick up to three career certificates and returns their names and ids to the
 * caller. initWidget requests the list, and success() groups the items under headers by
 * careerCertLevel in a sectioned RecyclerView. Each tap adds a chip to the labelList row or
 * removes one from it, and labelListValue is kept in step with that row. The confirm button writes
 * the picks, in order, into result extras.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.mine.adapter.SelectIdListAdapter
import com.velmerel.p2501.service.vo.GetCareerListRequest
import com.velmerel.p2501.service.vo.GetCareerListResponse
import com.velmerel.p2501.service.vo.MyIdSection
import com.velmerel.p2501.ui.RecyclerViewSpacesItemDecoration
import com.blankj.utilcode.util.StringUtils

class SelectIdActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {
    /**
     * The chosen sections, in the same order as the chip views in labelList: entry i matches child
     * i. The removal code relies on that order.
     */
    private var labelListValue: ArrayList<MyIdSection> = java.util.ArrayList()

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if (response is GetCareerListResponse) {
            if (200 == response.code) {
                // A flat list for the adapter, with each header entry placed just before the items
                // that follow it.
                val data: ArrayList<MyIdSection> = java.util.ArrayList()
                response.data?.let {
                    for (getMyCareerList in it) {
                        if (getMyCareerList.careerCertLevel == 0) {
                            val headVal_1 = getString(R.string.category_1)
                            // headList records the headers already added, so each category header
                            // appears only once. For levels [0, 0, 1], data becomes header1, item,
                            // item, header2, item.
                            if (!response.headList.contains(headVal_1)) {
                                response.headList.add(headVal_1)
                                data.add(MyIdSection(true, getString(R.string.category_1)))
                            }
                        } else if (getMyCareerList.careerCertLevel == 1) {
                            val headVal_2 = getString(R.string.category_2)
                            if (!response.headList.contains(headVal_2)) {
                                response.headList.add(headVal_2)
                                data.add(MyIdSection(true, getString(R.string.category_2)))
                            }
                        } else {
                            val headVal_3 = getString(R.string.category_3)
                            if (!response.headList.contains(headVal_3)) {
                                response.headList.add(headVal_3)
                                data.add(MyIdSection(true, getString(R.string.category_3)))
                            }
                        }
                        data.add(MyIdSection(getMyCareerList))
                    }
                }
                val selectIdListAdapter = SelectIdListAdapter(
                    R.layout.activity_select_id_child,
                    R.layout.activity_select_id_parent, data
                )
                val recyclerItemDecoration =
                    resources.getDimension(R.dimen.qb_px_16).toInt()
                findViewById<RecyclerView>(ViewIds.idList).addItemDecoration(
                    RecyclerViewSpacesItemDecoration(recyclerItemDecoration, 0, 0, 0)
                )
                val recyclerFootView: View = View.inflate(this, R.layout.select_id_label_foot, null)
                selectIdListAdapter.addFooterView(recyclerFootView)
                val liveDetailRecycler = findViewById<RecyclerView>(ViewIds.idList)
                liveDetailRecycler.adapter = selectIdListAdapter
                // Clears the chip row whenever a new list arrives.
                findViewById<LinearLayout>(ViewIds.labelList).removeAllViews()
                selectIdListAdapter.setOnItemClickListener { _, _, position ->
                    val item = selectIdListAdapter.getItem(position)
                    // 当标签列表的数量大于等于3时
                    val labelList = findViewById<LinearLayout>(ViewIds.labelList)
                    // With three chips already shown, a tap on an unselected item is ignored, but
                    // a tap on a selected one still goes through so that it can be removed.
                    if (labelList.childCount >= 3) {
                        // 当选择的标签未被选中时
                        if (item != null && item.t != null) {
                            if (!item.t.selected) {
                                // 将多余的标签过滤掉
                                return@setOnItemClickListener
                            }
                        }
                    }
                    if (item != null) {
                        // The new view is inflated on every tap, but it is only attached in the
                        // add branch.
                        val itemView = View.inflate(this, R.layout.layout_identity_item, null)
                        val itemTab = itemView.findViewById<TextView>(ViewIds.itemName)
                        // Header entries have no t, and items with an empty careerName are
                        // skipped, so a tap on them only refreshes the list.
                        if (item.t != null && !StringUtils.isEmpty(item.t.careerName)) {
                            if (item.t.selected) {
                                // 删除
                                val size = labelListValue.size
                                // Finds the chosen entry by careerId and removes the chip at the
                                // same index.
                                for (i in 0 until size) {
                                    val myIdSection = labelListValue[i]
                                    if (item.t.careerId == myIdSection.t.careerId) {
                                        findViewById<LinearLayout>(ViewIds.labelList).removeViewAt(i)
                                        // Removes the same object that was added in the add
                                        // branch, so reference equality is enough here.
                                        labelListValue.remove(item)
                                        findViewById<TextView>(ViewIds.labelNumberText).text = getString(R.string.current_label, "${labelListValue.size}")
                                        item.t.selected = false
                                        break
                                    }
                                }
                            } else {
                                // 添加
                                item.t.selected = true
                                itemTab.text = item.t.careerName
                                itemTab.isSelected = true
                                // The chip and its list entry are added together, which keeps
                                // their indexes matched.
                                findViewById<LinearLayout>(ViewIds.labelList).addView(itemView)
                                labelListValue.add(item)
                                findViewById<TextView>(ViewIds.labelNumberText).text = getString(R.string.current_label, "${labelListValue.size}")
                            }
                        }
                    }
                    // Redraws the list so that the item's changed selected flag is shown.
                    selectIdListAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_select_id)
    }

    override fun initWidget() {
        super.initWidget()
        // Starts the counter at zero before the list loads.
        findViewById<TextView>(ViewIds.labelNumberText).text = getString(R.string.current_label, "${0}")
        /**
         * 获取证书列表
         */
        presenter.getCareerList(GetCareerListRequest(), this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(ViewIds.iconBack).setOnClickListener {
            finish()
        }
        // Maps position 0 to the FIRST keys, 1 to SECOND and 2 to THIRD. With two picks only the
        // FIRST and SECOND extras are set. With none, RESULT_OK is still returned, with an empty
        // intent.
        findViewById<TextView>(ViewIds.confirmId).setOnClickListener {
            val intent = Intent()
            var index: String
            var value: String
            for (labelItem in labelListValue.indices) {
                when (labelItem) {
                    0 -> {
                        index = "CAREER_FIRST_NAME"
                        value = "CAREER_FIRST_ID"
                    }
                    1 -> {
                        index = "CAREER_SECOND_NAME"
                        value = "CAREER_SECOND_ID"
                    }
                    else -> {
                        index = "CAREER_THIRD_NAME"
                        value = "CAREER_THIRD_ID"
                    }
                }
                intent.putExtra(index, labelListValue[labelItem].t.careerName)
                intent.putExtra(value, labelListValue[labelItem].t.careerId)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        fun execute(activity: Activity, code: Int) {
            // The caller gets its code back with the result in onActivityResult.
            activity.startActivityForResult(
                Intent(
                    activity,
                    SelectIdActivity::class.java
                ), code
            )
        }
    }
}
