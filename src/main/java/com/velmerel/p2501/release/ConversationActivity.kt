/*
 * Lets the user pick a theme and returns its name and id to the calling activity. On start it asks
 * the presenter for the theme list. The response fills a parent list, with the first entry marked
 * selected, and a child list showing that entry's children. Tapping a parent moves the selection
 * flag and swaps the child list, while a keyboard search replaces the child list with matching
 * themes. Tapping any child sets a RESULT_OK intent and finishes, so callers must launch through
 * execute to receive it.
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.release.adapter.ThemeAdapter
import com.velmerel.p2501.release.adapter.ThemeNameAdapter
import com.velmerel.p2501.service.vo.GetThemeListRequest
import com.velmerel.p2501.service.vo.GetThemeListResponse
import com.velmerel.p2501.service.vo.SearchAllRequest
import com.velmerel.p2501.service.vo.SearchAllResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class ConversationActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {

    private lateinit var themeAdapter: ThemeAdapter
    private lateinit var themeNameAdapter: ThemeNameAdapter

    companion object {
        /**
         * The code is the request code the caller later sees in onActivityResult, together with
         * the chosen theme extras.
         */
        fun execute(activity: Activity, code: Int) {
            val intent = Intent(activity, ConversationActivity::class.java)
            activity.startActivityForResult(intent, code)
        }
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Handles both presenter responses; any other type, or a code other than 200, is ignored and
     * leaves the lists unchanged.
     */
    override fun success(t: Any?) {
        if (t is GetThemeListResponse) {
            if (200 == t.code) {
                // A null or empty list leaves both adapters as they were, so the screen stays
                // blank after an empty first load.
                t.data?.takeIf { it.isNotEmpty() }?.let {
                    it[0].selected = true
                    themeAdapter.setNewData(it)
                    themeNameAdapter.setNewData(it[0].childList)
                }
            }
        } else if (t is SearchAllResponse) {
            if (200 == t.code) {
                // Search hits are copied into ChildListBean so the same child adapter and its
                // click handler can show them; only name, order, parent id and theme id are
                // carried over.
                var themeList: MutableList<GetThemeListResponse.DataBean.ChildListBean> = ArrayList()
                t.data?.takeIf { it.isNotEmpty() }?.forEach {
                    val bean = GetThemeListResponse.DataBean.ChildListBean()
                    bean.themeName = it.themeName
                    bean.displayOrder = it.displayOrder
                    bean.parentId = it.parentId
                    bean.themeId = it.themeId
                    themeList.add(bean)
                }
                // Runs even when the search returned nothing, so an empty result clears the
                // visible children.
                themeNameAdapter.replaceData(themeList)
            }
        }

    }

    override fun failed(e: Throwable?) {
        handleError(e)
    }

    override fun createBasePresenter(): ReleasePresenter<BaseView> {
        return ReleasePresenter()
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_conversation)
    }

    override fun initWidget() {
        super.initWidget()
        themeAdapter = ThemeAdapter(R.layout.layout_theme_item, null)
        findViewById<RecyclerView>(R.id.themeList).adapter = themeAdapter

        themeNameAdapter = ThemeNameAdapter(R.layout.layout_theme_name_item, null)
        findViewById<RecyclerView>(R.id.themeNameList).adapter = themeNameAdapter

        themeAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                themeAdapter.data.forEach {
                    it.selected = false
                }
                (themeAdapter.getItem(position)?.also {
                    it.selected = true
                    themeNameAdapter.setNewData(it.childList)
                })
                // A full refresh redraws the previously selected row as unselected as well as the
                // newly selected one.
                themeAdapter.notifyDataSetChanged()
            }
        themeNameAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                themeNameAdapter.getItem(position)?.also {
                    val intent = Intent().apply {
                        // These two keys are the only result data the caller can read.
                        putExtra("CATES_NAME", it.themeName)
                        putExtra("THEME_ID", it.themeId)

                    }
                    this@ConversationActivity.setResult(Activity.RESULT_OK, intent)
                    this@ConversationActivity.finish()
                }
            }

        // Runs after both adapters exist, since success writes into them.
        presenter.getThemeList(GetThemeListRequest(), this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<LinearLayout>(R.id.cancelContainer).setOnClickListener {
            this@ConversationActivity.finish()
        }
        findViewById<CleanableEditText>(R.id.searchInputTextView).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val findViewById = findViewById<CleanableEditText>(R.id.searchInputTextView)
                val toString: String = findViewById.text.toString()
                val keywords: String = toString
                if (StringUtils.isEmpty(keywords)) {
                    return@setOnEditorActionListener false
                }
                KeyboardUtils.hideSoftInput(this@ConversationActivity)
                searchHistory(keywords)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Requests the first page of ten "THEME" results for the typed text.
     */
    private fun searchHistory(keywords: String) {
        val searchAllRequest = SearchAllRequest().apply {
            pageNumber = 1
            pageSize = 10
            type = "THEME"
            word = keywords
        }
        presenter.searchAll(searchAllRequest, this)
    }
}
