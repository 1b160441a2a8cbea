/*
 * Builds an alphabetical contact list of followed users by fetching the follow list from
 * HomePresenter ten entries at a time. It gathers every page into nameList before showing
 * anything. success keeps requesting the next page while pages come back full. After a short or
 * empty page, it sorts nameList, computes the index tags and passes the list to both the item
 * decoration and the adapter. The SideBar scrolls to the first contact whose indexTag matches the
 * touched letter, and tapping a contact opens a private chat through RongIM.
 */
package com.velmerel.p2501.message

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.contact.ContactAdapter
import com.velmerel.p2501.contact.ContactBean
import com.velmerel.p2501.contact.CustomItemDecoration
import com.velmerel.p2501.contact.SideBar
import com.velmerel.p2501.contact.SlideInOutLeftItemAnimator
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.service.vo.GetMyFansListResponse
import com.velmerel.p2501.service.vo.GetMyFollowsListRequest
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.ContactCommonUtil
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils

import io.rong.imkit.RongIM

class ContactsActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {
    private lateinit var contactAdapter: ContactAdapter
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var decoration: CustomItemDecoration
    /**
     * Collects contacts across all pages; items are only ever added to it, and both success and
     * the side-bar listener read it.
     */
    private var nameList  = mutableListOf<ContactBean>()
    /**
     * Page most recently requested; success pre-increments it to ask for the next one.
     */
    private var page = 1
    companion object {
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, ContactsActivity::class.java))
        }
    }
    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Each response is one page, and the next request is sent from here rather than from the UI,
     * so pages load in a chain.
     */
    override fun success(response: Any?) {
        when (response) {
            is GetMyFansListResponse -> {
                if (200 == response.code) {
                    val listData: List<GetMyFansListResponse.DataBean>? = response.data
                    if (listData != null && listData.isNotEmpty()) {
                        listData.forEach {
                            val bean = ContactBean()
                            // Entries without a username are dropped, so nameList can be shorter
                            // than the number of users received.
                            if (!StringUtils.isEmpty(it.username)) {
                                bean.name = it.username
                                bean.url = it.avatarPath
                                bean.userId=it.sellerId
                                nameList.add(bean)
                            }
                        }
                        // A full page of 10 means more may follow, so this requests the next page
                        // and returns, leaving sorting until the end. For example, with 25
                        // follows, pages 1 and 2 bring 10 each and page 3 brings 5; only then are
                        // all 25 sorted. With exactly 20, page 3 comes back empty and falls
                        // through to the sort.
                        if (listData.size >= 10) {
                            getFollowList(++page)
                            return
                        }
                    }
                    // Reached after a short or empty page; if no contact had a username, nothing
                    // is shown.
                    if (nameList.isNotEmpty()) {
                        ContactCommonUtil.sortData(nameList)
                        // Tags are computed after sorting, so the index matches the order that the
                        // decoration and adapter receive.
                        val index = ContactCommonUtil.getTags(nameList)
                        decoration.setDatas(nameList, index)
                        contactAdapter.addAll(nameList)
                        contactAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_recycle_view)
    }

    override fun initWidget() {
        super.initWidget()
        contactAdapter = ContactAdapter(this, onItemClickListener)
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rlRecycleView).layoutManager = layoutManager
        decoration = CustomItemDecoration(this)
        findViewById<RecyclerView>(ViewIds.rlRecycleView).addItemDecoration(decoration)
        // The one RecyclerView gets the layout manager, decoration, animator and adapter.
        // layoutManager is kept in a field so the side bar can scroll it.
        findViewById<RecyclerView>(ViewIds.rlRecycleView).itemAnimator = SlideInOutLeftItemAnimator(findViewById<RecyclerView>(ViewIds.rlRecycleView))
        findViewById<RecyclerView>(ViewIds.rlRecycleView).adapter = contactAdapter
        // Starts the chained load from page 1.
        getFollowList(page)
    }




    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<SideBar>(ViewIds.sideBar).setIndexChangeListener (object :SideBar.indexChangeListener{
            override fun indexChanged(s: String?) {
                // Ignores an empty letter and any touch made before contacts have loaded.
                if (TextUtils.isEmpty(s) || nameList.size <= 0) {
                    return
                }
                val size = nameList.size
                // Scans for the first contact with the touched tag. Since the list is sorted, that
                // contact starts its group, and offset 0 puts it at the top. A letter with no
                // contacts leaves the list where it is.
                for (i in 0 until  size) {
                    if (s == nameList[i].indexTag) {
                        layoutManager!!.scrollToPositionWithOffset(i,0)
                        return
                    }
                }
            }

        })

        findViewById<ImageView>(ViewIds.searchIcon).setOnClickListener {
            SearchUserActivity.execute(this@ContactsActivity)
        }

        findViewById<ImageView>(ViewIds.iconBack).setOnClickListener {
            finish()
        }
    }

    private fun getFollowList(page: Int) {
        val getFollowListRequest = GetMyFollowsListRequest()
        getFollowListRequest.pageNumber = page
        getFollowListRequest.pageSize = 10
        // The user id is read from MMKV-backed storage under the key USER_ID.
        getFollowListRequest.userId = MmkvDataUtil.instance.getString("USER_ID")
        presenter.getMyFollowList(getFollowListRequest, this)
    }

    /**
     * Callback passed to the adapter in initWidget to report a tapped contact and its position.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, contactBean: ContactBean)
    }

    private val onItemClickListener: OnItemClickListener = object : OnItemClickListener{
        override fun onItemClick(position: Int, contactBean: ContactBean) {
            // Refreshes chat user details first, then opens a private chat using the contact's
            // userId as target and name as title.
            CommonUtils.refreshRongYunUserDetail()
            RongIM.getInstance().startPrivateChat(this@ContactsActivity, contactBean.userId, contactBean.name)
        }

    }

}
