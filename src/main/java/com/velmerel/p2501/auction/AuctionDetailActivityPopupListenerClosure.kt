/*
 * Turns a menu item name from the auction detail popup into an action: go home, open a private
 * chat, show a "not yet open" toast, or share the auction. The four share branches each build the
 * same web link card from activity.data and differ only in the target platform. All shares report
 * back through one shared AuctionDetailShareListener, which shows the outcome as a toast on the
 * same activity.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import io.rong.imkit.RongIM

class AuctionDetailActivityPopupListenerClosure(val activity: AuctionDetailActivity):PopupViewOnclickListener {
    /**
     * Created once per popup listener and reused by every share branch; it keeps this listener so
     * that it can reach the activity when a share result arrives.
     */
    private val shareListener = AuctionDetailShareListener(this)

    /**
     * Each branch label is the text of a string resource, so the name passed in must equal that
     * text in the current locale. The first matching branch wins, and a name that matches none
     * does nothing.
     */
    override fun onClick(name: String) {when (name) {
            activity.getString(R.string.home) -> {
                // The 0 is passed through to HomeActivity as given.
                HomeActivity.backWithClearTop(activity, 0)
            }

            activity.getString(R.string.message) -> {
                // The chat opens only when both the seller id and the name are non-empty;
                // otherwise the tap is silently ignored.
                if (!StringUtils.isEmpty(activity.userId) && !StringUtils.isEmpty(activity.username)) {
                    // Refreshes the chat user details before the conversation is started.
                    CommonUtils.refreshRongYunUserDetail()
                    RongIM.getInstance().startPrivateChat(activity, activity.userId, activity.username)
                }
            }

            // Both labels share one body, so report and edit behave the same until either gets its
            // own branch.
            activity.getString(R.string.report),
            activity.getString(R.string.edit) -> {
                activity.showCenterToast(activity.getString(R.string.not_yet_open))
            }

            activity.getString(R.string.wechat) -> {
                // 分享到微信
                val detailData = activity.data ?: return
                // The shared link carries only the auction id as a query value; the title, the
                // thumbnail and the description are set on the card below.
                val web = UMWeb("http://www.auction.example/productDetail.html?productId=" + detailData.auctionId + "&text=0")
                web.title = detailData.title
                if (!StringUtils.isEmpty(detailData.images)) {
                    // Only the first image is used. For example, images "a.jpg;b.jpg" splits into
                    // ["a.jpg", "b.jpg"], and the thumbnail becomes END_POINT_IMAGE_VIEW +
                    // "a.jpg".
                    val thumbs = detailData.images!!.split(";")
                    if (thumbs.isEmpty()) {
                        web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                    } else {
                        web.setThumb(UMImage(activity, CommonConstant.END_POINT_IMAGE_VIEW + thumbs[0]))
                    }
                } else {
                    // A null or empty images string falls back to the launcher icon as the
                    // thumbnail.
                    web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                }
                web.description = detailData.introduce

                ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share()
            }

            activity.getString(R.string.friend_circle) -> {
                // 分享到朋友圈
                val detailData = activity.data ?: return
                val web = UMWeb("http://www.auction.example/productDetail.html?productId=" + detailData.auctionId + "&text=0")
                web.title = detailData.title
                if (!StringUtils.isEmpty(detailData.images)) {
                    val thumbs = detailData.images!!.split(";")
                    if (thumbs.isEmpty()) {
                        web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                    } else {
                        web.setThumb(UMImage(activity, CommonConstant.END_POINT_IMAGE_VIEW + thumbs[0]))
                    }
                } else {
                    web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                }
                web.description = detailData.introduce

                ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .share()
            }

            activity.getString(R.string.qq) -> {
                // 分享到QQ
                val detailData = activity.data ?: return
                val web = UMWeb("http://www.auction.example/productDetail.html?productId=" + detailData.auctionId + "&text=0")
                web.title = detailData.title
                if (!StringUtils.isEmpty(detailData.images)) {
                    val thumbs = detailData.images!!.split(";")
                    if (thumbs.isEmpty()) {
                        web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                    } else {
                        web.setThumb(UMImage(activity, CommonConstant.END_POINT_IMAGE_VIEW + thumbs[0]))
                    }
                } else {
                    web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                }
                web.description = detailData.introduce

                ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .share()
            }

            activity.getString(R.string.weibo) -> {
                // 分享到微博
                val detailData = activity.data ?: return
                val web = UMWeb("http://www.auction.example/productDetail.html?productId=" + detailData.auctionId + "&text=0")
                web.title = detailData.title
                if (!StringUtils.isEmpty(detailData.images)) {
                    val thumbs = detailData.images!!.split(";")
                    if (thumbs.isEmpty()) {
                        web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                    } else {
                        web.setThumb(UMImage(activity, CommonConstant.END_POINT_IMAGE_VIEW + thumbs[0]))
                    }
                } else {
                    web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                }
                web.description = detailData.introduce

                ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share()
            }
        }
    }
}
