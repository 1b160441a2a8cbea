/*
 * Handles edit actions on collection rows by recording the affected position on the activity and
 * sending the treasure id to the activity's presenter, so the activity can later update the right
 * row.
 */
package com.velmerel.p2501.mine

import android.view.View

import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.DownTreasureRequest
import com.velmerel.p2501.service.vo.GetTreasureListResponse.DataBean
import com.velmerel.p2501.service.vo.RemoveTreasureRequest
import com.velmerel.p2501.service.vo.UpTreasureRequest

class EditCollectListenerImpl(private val activity: CollectionManagementActivity) :
    CollectionManagementActivity.EditCollectListener {
    override fun replaceCollect(item: DataBean, position: Int) {
        // The item and row are stored before the replace screen opens, so its result can be
        // applied to this row.
        activity.treasureDataBean = item
        activity.refreshPosition = position
        AddCollectActivity.execute(activity, 15, "REPLACE_TREASURE")
    }

    override fun deleteCollect(item: DataBean, position: Int) {
        // The position is recorded before the dialog appears, so it is set even when the removal
        // is cancelled.
        activity.refreshPosition = position
        val commonDialog = CommonDialog(
            activity,
            activity.getString(R.string.remove_collect),
            null,
            activity.getString(R.string.click_error),
            activity.getString(R.string.confirm)
        )
        // The first handler only closes the dialog, while the second sends the remove request
        // before closing it.
        commonDialog.show({ v: View? -> commonDialog.getDialog().dismiss() }) { v: View? ->
            val removeTreasureRequest = RemoveTreasureRequest()
            removeTreasureRequest.treasureId = item.treasureId
            activity.presenter.removeTreasure(removeTreasureRequest, activity)
            commonDialog.getDialog().dismiss()
        }
    }

    override fun upCollect(item: DataBean, position: Int) {
        // Both up and down write movePosition, so only the latest move's row is kept.
        activity.movePosition = position
        val upTreasureRequest = UpTreasureRequest()
        upTreasureRequest.treasureId = item.treasureId
        activity.presenter.upTreasure(upTreasureRequest, activity)
    }

    override fun downCollect(item: DataBean, position: Int) {
        activity.movePosition = position
        val downTreasureRequest = DownTreasureRequest()
        downTreasureRequest.treasureId = item.treasureId
        activity.presenter.downTreasure(downTreasureRequest, activity)
    }
}
