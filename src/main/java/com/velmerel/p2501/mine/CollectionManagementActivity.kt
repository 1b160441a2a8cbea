/*
 * Shows the user's collection as a list and applies each server-confirmed edit (add, replace,
 * remove, move up, move down) to the adapter's data locally, without reloading the list.
 * initWidget builds the adapter with an "add" footer and requests the list, and MinePresenter then
 * reports back through success or failed. success picks a branch by response type and changes the
 * data only when the response code is 200. Positions and items are stored in fields before each
 * request is sent and read when its response arrives, so they must not change while a request is
 * pending.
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
import com.velmerel.p2501.mine.adapter.CollectionManageAdapter
import com.velmerel.p2501.service.vo.AddTreasureRequest
import com.velmerel.p2501.service.vo.AddTreasureResponse
import com.velmerel.p2501.service.vo.DownTreasureResponse
import com.velmerel.p2501.service.vo.GetTreasureListRequest
import com.velmerel.p2501.service.vo.GetTreasureListResponse
import com.velmerel.p2501.service.vo.GetTreasureListResponse.DataBean
import com.velmerel.p2501.service.vo.RemoveTreasureResponse
import com.velmerel.p2501.service.vo.ReplaceTreasureRequest
import com.velmerel.p2501.service.vo.ReplaceTreasureResponse
import com.velmerel.p2501.service.vo.UpTreasureResponse

class CollectionManagementActivity :
    BasePresenterActivity<BaseView, MinePresenter<BaseView>>(),
    BaseView {

    /**
     * Assigned in initWidget; success reads it, so no response may arrive before initWidget has
     * run.
     */
    private lateinit var collectionManageAdapter: CollectionManageAdapter

    /**
     * Read from the result Intent; it decides between the add path and the replace path.
     */
    private var startType: String? = null

    companion object {
        /**
         * Starts the screen with no extras; all data is fetched after it opens.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, CollectionManagementActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter<BaseView>()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Non-200 list responses are dropped silently, while the other branches show the server
     * message whether the call worked or not.
     */
    override fun success(response: Any) {
        when (response) {
            is GetTreasureListResponse -> {
                if (200 == response.code) {
                    val data = response.data
                    collectionManageAdapter.setNewData(data)
                    val title = findViewById<TextView>(R.id.titleText)
                    val titleText = getString(R.string.collect_title_number, "")
                    title.text = titleText
                }
            }

            is UpTreasureResponse -> {
                if (200 == response.code) {
                    showCenterToast(response.msg)
                    val data = collectionManageAdapter.data
                    // Moving up needs an item above, so movePosition must be 1..last index; e.g.
                    // movePosition 3 in a 5-item list exchanges items 3 and 2, and position 0 is
                    // left alone.
                    if (movePosition > 0 && movePosition <= data.size - 1) {
                        swap(data, movePosition, movePosition - 1)
                        collectionManageAdapter.notifyDataSetChanged()
                    }
                } else {
                    showCenterToast(response.msg)
                }
            }

            is DownTreasureResponse -> {
                if (200 == response.code) {
                    showCenterToast(response.msg)
                    val data = collectionManageAdapter.data
                    // Moving down needs an item below, so the valid range is 0..size-2 and the
                    // last item never moves.
                    if (movePosition >= 0 && movePosition < data.size - 1) {
                        swap(data, movePosition, movePosition + 1)
                        collectionManageAdapter.notifyDataSetChanged()
                    }
                } else {
                    showCenterToast(response.msg)
                }
            }

            is ReplaceTreasureResponse -> {
                if (200 == response.code) {
                    showCenterToast(response.msg)
                    // newTreasureBean comes from onActivityResult and refreshPosition picks the
                    // slot it overwrites; if no bean was stored, nothing is replaced.
                    newTreasureBean?.let {
                        val data = collectionManageAdapter.data
                        data[refreshPosition] = it
                        collectionManageAdapter.notifyDataSetChanged()
                    }
                } else {
                    showCenterToast(response.msg)
                }
            }

            is AddTreasureResponse -> {
                if (200 == response.code) {
                    // The new item is appended to the data; the footer view stays after all items.
                    newTreasureBean?.let {
                        collectionManageAdapter.addData(it)
                    }
                    collectionManageAdapter.notifyDataSetChanged()
                    showCenterToast(response.msg)

                    val title = findViewById<TextView>(R.id.titleText)
                    val titleText = getString(R.string.collect_title_number, "")
                    title.text = titleText
                } else {
                    showCenterToast(response.msg)
                }
            }

            is RemoveTreasureResponse -> {
                if (200 == response.code) {
                    // refreshPosition must still index the deleted item when this response
                    // arrives, or a different row is removed.
                    collectionManageAdapter.remove(refreshPosition)
                    collectionManageAdapter.notifyDataSetChanged()
                    showCenterToast(response.msg)

                    val title = findViewById<TextView>(R.id.titleText)
                    val titleText = getString(R.string.collect_title_number, "")
                    title.text = titleText
                } else {
                    showCenterToast(response.msg)
                }
            }
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)

    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_collection_management)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        val iconBack = findViewById<ImageView>(R.id.iconBack)
        iconBack.setOnClickListener { finish() }
    }

    /**
     * The item being replaced; the replace path stops if it is null when a result comes back.
     */
    internal var treasureDataBean: DataBean? = null
    /**
     * Adapter index shared by the replace and remove responses.
     */
    internal var refreshPosition = 0

    override fun initWidget() {
        super.initWidget()

        // Starts with no data; the list response fills it through setNewData.
        collectionManageAdapter =
            CollectionManageAdapter(R.layout.layout_collect_manage_item, null, editCollectListener)
        val manageList = findViewById<RecyclerView>(R.id.manageList)
        manageList.adapter = collectionManageAdapter

        val inflate = View.inflate(this, R.layout.collect_manage_bottom_view, null)
        val addCollect = inflate.findViewById<LinearLayout>(R.id.addCollect)
        addCollect.setOnClickListener {
            // Request code 15 is the only code onActivityResult acts on.
            AddCollectActivity.execute(this, 15, "ADD_TREASURE")
        }
        collectionManageAdapter.addFooterView(inflate)
        getListData()
    }

    private fun getListData() {
        val getTreasureListRequest = GetTreasureListRequest()
        getTreasureListRequest.userId = null
        getTreasureListRequest.siteType = "SHOWING"
        presenter.getTreasureList(getTreasureListRequest, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 15 && data != null) {
            startType = data.getStringExtra("START_TYPE")
            // Any START_TYPE other than "ADD_TREASURE", null included, takes the replace path.
            if ("ADD_TREASURE" == startType) {
                val addTreasureRequest = AddTreasureRequest()
                // The bean is stored before the request so the add response can append it.
                val newTreasureBean = data.getSerializableExtra("NEW_TREASURE") as DataBean
                this.newTreasureBean = newTreasureBean
                addTreasureRequest.treasureId = newTreasureBean.treasureId
                presenter.addTreasure(addTreasureRequest, this)
            } else {
                if (treasureDataBean == null) return;
                newTreasureBean = data.getSerializableExtra("NEW_TREASURE") as DataBean
                val replaceTreasureRequest = ReplaceTreasureRequest()
                replaceTreasureRequest.newTreasureId = newTreasureBean!!.treasureId
                replaceTreasureRequest.oldTreasureId = treasureDataBean!!.treasureId
                presenter.replaceTreasure(replaceTreasureRequest, this)
            }
        }
    }

    /**
     * Index of the row being moved, read when the up or down response arrives.
     */
    internal var movePosition = 0

    /**
     * Item chosen in the child screen, kept until the add or replace response arrives.
     */
    private var newTreasureBean: DataBean? = null

    // Moves the element at oldPosition to newPosition, shifting the elements in between.
    private fun <T> swap(list: MutableList<T>?, oldPosition: Int, newPosition: Int) {
        // A null list throws IllegalStateException with this message.
        checkNotNull(list) { "The list can not be empty..." }
        val temp = list[oldPosition]

        // Example with [A,B,C,D], old 0 and new 2: the loop shifts B and C left and then A is
        // written at 2, giving [B,C,A,D]; for adjacent positions this is a plain exchange, and
        // equal positions change nothing.
        if (oldPosition < newPosition) {
            for (i in oldPosition until newPosition) {
                list[i] = list[i + 1]
            }
            list[newPosition] = temp
        }

        if (oldPosition > newPosition) {
            // Example with [A,B,C,D], old 2 and new 0: temp is C, B and A shift right, and then C
            // is written at 0, giving [C,A,B,D].
            for (i in oldPosition downTo newPosition + 1) {
                list[i] = list[i - 1]
            }
            list[newPosition] = temp
        }
    }

    /**
     * Built when the activity is constructed, so it is ready before initWidget passes it to the
     * adapter.
     */
    private val editCollectListener = EditCollectListenerImpl(this)

    /**
     * Row actions report the row's item and its adapter position; the position is what the later
     * response branches index by.
     */
    interface EditCollectListener {
        fun replaceCollect(item: DataBean, position: Int)
        fun deleteCollect(item: DataBean, position: Int)
        fun upCollect(item: DataBean, position: Int)
        fun downCollect(item: DataBean, position: Int)
    }
}
