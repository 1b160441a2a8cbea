package com.velmerel.p2501.message

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds

import io.rong.imkit.fragment.ConversationFragment
import io.rong.imlib.model.Conversation

class MessageConversationActivity : BaseActivity() {

    companion object {
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, MessageConversationActivity::class.java))
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_message_conversation)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(ViewIds.iconBack).setOnClickListener {
            finish()
        }
    }

    override fun initWidget() {
        super.initWidget()
        val supportFragmentManager = this@MessageConversationActivity.supportFragmentManager
        val fragment = supportFragmentManager.findFragmentById(ViewIds.conversation) as ConversationFragment
        val uri = Uri.parse("rong://" + this@MessageConversationActivity.applicationInfo.packageName).buildUpon()
            .appendPath("conversation")
            .appendPath(Conversation.ConversationType.PRIVATE.name)
            .appendQueryParameter("targetId", this@MessageConversationActivity.intent.data?.getQueryParameter("targetId"))
            .build()

        fragment.setUri(uri)
        // The title is read from the same intent data URI as targetId.
        findViewById<TextView>(ViewIds.titleText).text = intent.data?.getQueryParameter("title")
    }
}
