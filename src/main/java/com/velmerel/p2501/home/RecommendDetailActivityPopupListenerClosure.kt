/*
 * Handles taps on the recommend detail page's popup menu by matching the tapped label against
 * string resources and acting on the branch that matches. The single onClick sends each label down
 * its own path: confirmation dialogs for deleting a post or turning it to auction, a return home,
 * a private chat, the turn-to-treasure screen, and web-page shares to four social platforms. Every
 * branch reads its state from the held RecommendDetailActivity at click time, such as targetId,
 * userId, data, postId and itemId. Results go back through the activity's presenter or its share
 * listener.
 */
package com.velmerel.p2501.home

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.release.ReleaseCollectActivity
import com.velmerel.p2501.release.ReleaseGoodsConfirmActivity
import com.velmerel.p2501.service.vo.ModifyPostRequest
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import io.rong.imkit.RongIM

/**
 * 推荐详情页面悬浮框点击事件监听
 *
 */
class RecommendDetailActivityPopupListenerClosure(
    activity: RecommendDetailActivity
) : PopupViewOnclickListener {

    /**
     * Kept for the listener's lifetime. Each branch reads the activity's current fields when a
     * label is tapped, not values captured at construction.
     */
    private val activity = activity

    override fun onClick(name: String) {
        // Labels are compared as localized text, so a popup entry must use the same string
        // resource to reach its branch. A name that matches none of the branches does nothing.
        if (name == activity.getString(R.string.delete)) {
            // 删除帖子提示
            val commonDialog = CommonDialog(
                activity,
                activity.getString(R.string.delete_posts_tip),
                null,
                activity.getString(R.string.click_error),
                activity.getString(R.string.delete)
            )
            // The first listener only closes the dialog. The second sends the delete request and
            // then closes it.
            commonDialog.show(View.OnClickListener {
                commonDialog.dialog.dismiss()
            }, View.OnClickListener {
                // The post is removed through a modify request that carries activity.targetId as
                // its id and "DELETED" as its status. The activity is passed to the presenter as
                // the second argument.
                val requestVo = ModifyPostRequest()
                requestVo.postId = activity.targetId
                requestVo.postStatus = "DELETED"
                activity.presenter.deletePost(
                    requestVo,
                    activity
                )
                commonDialog.dialog.dismiss()
            })
        } else if (name == activity.getString(R.string.home)) {
            HomeActivity.backWithClearTop(activity, 0)
        } else if (name == activity.getString(R.string.message)) {
            // A chat opens only when both userId and username are non-empty; otherwise the tap is
            // ignored with no message. Rong Cloud user details are refreshed just before the
            // private chat starts.
            if (!StringUtils.isEmpty(activity.userId)) {
                if (StringUtils.isEmpty(activity.username).not()) {
                    // 重新获取融云信息
                    CommonUtils.refreshRongYunUserDetail()
                    RongIM.getInstance()
                        .startPrivateChat(activity, activity.userId, activity.username)
                }
            }
        } else if (name == activity.getString(R.string.report) ||
            name == activity.getString(R.string.edit)
        ) {
            // Report and edit share one branch, which only shows a not-yet-open toast.
            activity.showCenterToast(activity.getString(R.string.not_yet_open))
        } else if (name == activity.getString(R.string.wechat)) {
            // Sharing needs loaded post data, so without it the tap returns at once. Every line
            // below dereferences data with !!.
            if (!activity.hasData()) return

            // The shared page address is built from data.postId. This branch sets the same title,
            // thumbnail and description as the other three share branches; only the platform
            // passed to setPlatform differs.
            val webUrl = "http://www.shop.example/post_detail.html?postId=" +
                activity.data!!.postId + "&text=0"
            // 先创建一个网页对象
            val webPage = UMWeb(webUrl)
            // 标题
            webPage.setTitle(activity.data!!.title)
            if (StringUtils.isEmpty(activity.data!!.images).not()) {
                // The thumbnail is the first entry of the semicolon-separated images field,
                // prefixed with CommonConstant.END_POINT_IMAGE_VIEW. For example, "a.jpg;b.jpg"
                // gives split[0] = "a.jpg". An empty or null images field falls back to the
                // launcher icon.
                val split = activity.data!!.images!!.split(";")
                if (split.isEmpty()) {
                    webPage.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                } else {
                    webPage.setThumb(
                        UMImage(
                            activity,
                            CommonConstant.END_POINT_IMAGE_VIEW + split[0])
                    )
                }
            } else {
                webPage.setThumb(UMImage(activity, R.mipmap.ic_launcher))
            }
            // 内容
            webPage.setDescription(activity.data!!.text)
            // Share results are delivered to activity.shareListener. This branch targets a WeChat
            // chat.
            ShareAction(activity)
                .withMedia(webPage)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(activity.shareListener)
                .share()
        } else if (name == activity.getString(R.string.friend_circle)) {
            if (!activity.hasData()) return

            val webUrl = "http://www.shop.example/post_detail.html?postId=" +
                activity.data!!.postId + "&text=0"
            // 先创建一个网页对象
            val webPage = UMWeb(webUrl)
            // 标题
            webPage.setTitle(activity.data!!.title)
            if (StringUtils.isEmpty(activity.data!!.images).not()) {
                val split = activity.data!!.images!!.split(";")
                if (split.isEmpty()) {
                    webPage.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                } else {
                    webPage.setThumb(
                        UMImage(
                            activity,
                            CommonConstant.END_POINT_IMAGE_VIEW + split[0])
                    )
                }
            } else {
                webPage.setThumb(UMImage(activity, R.mipmap.ic_launcher))
            }
            // 内容
            webPage.setDescription(activity.data!!.text)
            // The same page as the WeChat branch, posted to WeChat Moments.
            ShareAction(activity)
                .withMedia(webPage)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(activity.shareListener)
                .share()
        } else if (name == activity.getString(R.string.qq)) {
            if (!activity.hasData()) return

            val webUrl = "http://www.shop.example/post_detail.html?postId=" +
                activity.data!!.postId + "&text=0"
            // 先创建一个网页对象
            val webPage = UMWeb(webUrl)
            // 标题
            webPage.setTitle(activity.data!!.title)
            if (StringUtils.isEmpty(activity.data!!.images).not()) {
                val split = activity.data!!.images!!.split(";")
                if (split.isEmpty()) {
                    webPage.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                } else {
                    webPage.setThumb(
                        UMImage(
                            activity,
                            CommonConstant.END_POINT_IMAGE_VIEW + split[0])
                    )
                }
            } else {
                webPage.setThumb(UMImage(activity, R.mipmap.ic_launcher))
            }
            // 内容
            webPage.setDescription(activity.data!!.text)
            // The same page, shared to QQ.
            ShareAction(activity)
                .withMedia(webPage)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(activity.shareListener)
                .share()
        } else if (name == activity.getString(R.string.weibo)) {
            if (!activity.hasData()) return

            val webUrl = "http://www.shop.example/post_detail.html?postId=" +
                activity.data!!.postId + "&text=0"
            // 先创建一个网页对象
            val webPage = UMWeb(webUrl)
            // 标题
            webPage.setTitle(activity.data!!.title)
            if (StringUtils.isEmpty(activity.data!!.images).not()) {
                val split = activity.data!!.images!!.split(";")
                if (split.isEmpty()) {
                    webPage.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                } else {
                    webPage.setThumb(
                        UMImage(
                            activity,
                            CommonConstant.END_POINT_IMAGE_VIEW + split[0])
                    )
                }
            } else {
                webPage.setThumb(UMImage(activity, R.mipmap.ic_launcher))
            }
            // 内容
            webPage.setDescription(activity.data!!.text)
            // The same page, shared to Sina Weibo.
            ShareAction(activity)
                .withMedia(webPage)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(activity.shareListener)
                .share()
        } else if (name == activity.getString(R.string.turn_to_treasure)) {
            // Turning to treasure needs activity.postId. When it is null, a toast says the post id
            // is empty and no screen opens.
            if (null != activity.postId) {
                ReleaseCollectActivity.execute(
                    activity,
                    false,
                    true,
                    activity.postId
                )
            } else {
                activity.showCenterToast(activity.getString(R.string.posts_id_empty))
            }
        } else if (name == activity.getString(R.string.turn_on)) {
            // 转拍卖提示框
            val commonDialog = CommonDialog(
                activity,
                activity.getString(R.string.turn_auction_goods),
                null,
                activity.getString(R.string.think_more),
                activity.getString(R.string.confirm),
                0
            )
            // Cancel only dismisses the dialog. Confirm opens ReleaseGoodsConfirmActivity with
            // true and activity.itemId, then dismisses it. Unlike the delete dialog, this one
            // passes an extra 0 to CommonDialog.
            commonDialog.show(View.OnClickListener {
                commonDialog.dialog.dismiss()
            }, View.OnClickListener {
                ReleaseGoodsConfirmActivity.execute(
                    activity,
                    true,
                    activity.itemId
                )
                commonDialog.dialog.dismiss()
            })
        }
    }
}
