/*
 * Builds a bottom sheet of share and action rows for a piece of content and reports which row was
 * tapped. The constructor only stores the caller's listener, the content owner's id, a content
 * type and a share flag. A caller then has to invoke delayInitView, because that method alone
 * shows or hides rows and attaches click handlers. It hides or shows rows based on the share flag,
 * whether the stored login id matches the owner, and the type. Each tap goes back to the caller as
 * a localized label string, so the receiver must compare against the same string resources.
 */
package com.velmerel.p2501.home

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils

import razerdp.basepopup.BasePopupWindow

class ShareBottomPopup(
    context: Context,
    private val popupViewOnclickListener: PopupViewOnclickListener, userId: String?, type: String?, isShare: Boolean
) : BasePopupWindow(context) {
    /**
     * Kept only for delayInitView, which compares it with the stored "USER_ID" value.
     */
    private val userId = userId
    /**
     * Read only when the viewer owns the content; a value other than "POSTS", "TREASURE" or
     * "AUCTION" leaves the rows as the layout defines them.
     */
    private val type = type
    /**
     * When true, the share layout wins even if the viewer owns the content.
     */
    private val isShare = isShare
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation {
        // Uses the show animation's arguments in reverse, so the sheet leaves along the same
        // vertical path it came in on, over the same 500 duration.
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.share_bottom_view)
    }

    init {
        setPopupGravity(80)
    }

    fun delayInitView() {
        // The lookups below come after delayInit() and search the content view built by
        // onCreateContentView.
        delayInit()
        val deleteContainer = findViewById<LinearLayout>(ViewIds.deleteContainer)
        val wechatContainer = findViewById<LinearLayout>(ViewIds.wechatContainer)
        val weiboContainer = findViewById<LinearLayout>(ViewIds.weiboContainer)
        val qqContainer = findViewById<LinearLayout>(ViewIds.qqContainer)
        val editContainer = findViewById<LinearLayout>(ViewIds.editContainer)
        val friendContainer = findViewById<LinearLayout>(ViewIds.friendContainer)
        val homeContainer = findViewById<LinearLayout>(ViewIds.homeContainer)
        val messageContainer = findViewById<LinearLayout>(ViewIds.messageContainer)
        val fastJumpContainer = findViewById<LinearLayout>(ViewIds.fastJumpContainer)
        val contentManagerContainer = findViewById<LinearLayout>(ViewIds.contentManagerContainer)
        val turnGoodsContainer = findViewById<LinearLayout>(ViewIds.turnGoodsContainer)
        val hideContainer = findViewById<LinearLayout>(ViewIds.hideContainer)
        val shareContainer = findViewById<LinearLayout>(ViewIds.shareContainer)
        val reportContainer = findViewById<LinearLayout>(ViewIds.reportContainer)
        val fastJump = findViewById<TextView>(ViewIds.fastJump)
        val contentManager = findViewById<TextView>(ViewIds.contentManager)
        val shareText = findViewById<TextView>(ViewIds.shareText)
        val turnText = findViewById<TextView>(ViewIds.turnText)
        val turnImg = findViewById<ImageView>(ViewIds.turnImg)
        // Whether the content belongs to the logged-in user
        val isCurrentUser = StringUtils.equals(MmkvDataUtil.instance.getString("USER_ID"),userId)
        // Each branch toggles both a container and its label TextView, so the two must stay in
        // step when a row is added or removed.
        if (isShare){
            fastJump.setVisibility(View.GONE)
            fastJumpContainer.setVisibility(View.GONE)
            shareContainer.setVisibility(View.VISIBLE)
            shareText.setVisibility(View.VISIBLE)
            contentManagerContainer.setVisibility(View.GONE)
            contentManager.setVisibility(View.GONE)
        }else if(isCurrentUser){
            when (type) {
                "POSTS" -> {
                    fastJump.setVisibility(View.VISIBLE)
                    fastJumpContainer.setVisibility(View.VISIBLE)
                    shareContainer.setVisibility(View.VISIBLE)
                    shareText.setVisibility(View.VISIBLE)
                    contentManagerContainer.setVisibility(View.VISIBLE)
                    contentManager.setVisibility(View.VISIBLE)
                    messageContainer.setVisibility(View.GONE)
                    reportContainer.setVisibility(View.GONE)
                    hideContainer.setVisibility(View.GONE)
                    turnText.setText(context.getString(R.string.turn_to_treasure))
                    turnImg.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.convert_to_collection))
                }
                "TREASURE" -> {
                    fastJump.setVisibility(View.VISIBLE)
                    fastJumpContainer.setVisibility(View.VISIBLE)
                    shareContainer.setVisibility(View.VISIBLE)
                    shareText.setVisibility(View.VISIBLE)
                    contentManagerContainer.setVisibility(View.VISIBLE)
                    contentManager.setVisibility(View.VISIBLE)
                    messageContainer.setVisibility(View.GONE)
                    reportContainer.setVisibility(View.GONE)
                    deleteContainer.setVisibility(View.GONE)
                    turnText.setText(context.getString(R.string.turn_on))
                    turnImg.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.turn_on))
                }
                "AUCTION" -> {
                    fastJump.setVisibility(View.VISIBLE)
                    fastJumpContainer.setVisibility(View.VISIBLE)
                    shareContainer.setVisibility(View.VISIBLE)
                    shareText.setVisibility(View.VISIBLE)
                    messageContainer.setVisibility(View.GONE)
                    reportContainer.setVisibility(View.GONE)
                    contentManagerContainer.setVisibility(View.GONE)
                    contentManager.setVisibility(View.GONE)

                }
            }
        }else{
            fastJump.setVisibility(View.VISIBLE)
            fastJumpContainer.setVisibility(View.VISIBLE)
            shareContainer.setVisibility(View.VISIBLE)
            shareText.setVisibility(View.VISIBLE)
            contentManagerContainer.setVisibility(View.GONE)
            contentManager.setVisibility(View.GONE)
        }
        // Handlers are attached whatever the visibility above, and hidden rows simply cannot be
        // tapped; report and edit keep the sheet open, while the other rows dismiss it after the
        // callback.
        reportContainer.setOnClickListener {

            popupViewOnclickListener.onClick(context.getString(R.string.report))
        }
        editContainer.setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.edit))
        }
        deleteContainer.setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.delete))
            dismiss()
        }
        wechatContainer.setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.wechat))
            dismiss()
        }
        weiboContainer.setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.weibo))
            dismiss()
        }
        qqContainer.setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.qq))
            dismiss()
        }
        friendContainer.setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.friend_circle))
            dismiss()
        }
        homeContainer.setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.home))
            dismiss()
        }
        messageContainer.setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.message))
            dismiss()
        }
        turnGoodsContainer.setOnClickListener {
            // Sends the label chosen above, for example the turn_on text for "TREASURE", so the
            // receiver can tell which conversion was asked for.
            popupViewOnclickListener.onClick(turnText.text.toString())
            dismiss()
        }

    }
}
