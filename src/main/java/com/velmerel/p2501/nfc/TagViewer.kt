/*
 * Reads a card ID from an NFC intent, shows it on screen and asks the HomePresenter to look it up.
 * readTag runs once when the widgets are set up and again on every onNewIntent. Each run stores
 * the ID in identifyId. The lookup result arrives in success. Code 200 offers to open the linked
 * post. Any other code shows the server message and offers to bind the card, using the stored
 * identifyId.
 */
package com.velmerel.p2501.nfc

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.release.NfcReleasePostsActivity
import com.velmerel.p2501.release.NfcReleasePostsInfoActivity
import com.velmerel.p2501.service.vo.GetNfcRequest
import com.velmerel.p2501.service.vo.GetNfcResponse

/** 读取 NFC 卡片中的卡片ID，查询卡片：已绑定则查看帖子，未绑定则去绑定 */
class TagViewer : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

    /**
     * The last ID read from a tag, kept so the bind dialog in success can pass it on; it stays
     * null until a tag yields an ID.
     */
    private var identifyId: String? = null

    override fun createBasePresenter(): HomePresenter<BaseView> = HomePresenter()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        // Responses other than the NFC lookup result are ignored.
        if (response !is GetNfcResponse) return
        if (200 == response.code) {
            val dialog = CommonDialog(this, getString(R.string.Do_you_need_to_check_the_card), getString(R.string.search_successful), getString(R.string.cancel), getString(R.string.View))
            dialog.show(View.OnClickListener { dialog.dialog.dismiss() }, View.OnClickListener {
                dialog.dialog.dismiss()
                NfcReleasePostsInfoActivity.execute(response.data?.link, this)
            })
        } else {
            val dialog = CommonDialog(this, response.msg, "", getString(R.string.cancel), getString(R.string.Bind_Card))
            dialog.show(View.OnClickListener { dialog.dialog.dismiss() }, View.OnClickListener {
                dialog.dialog.dismiss()
                // If no ID has been read yet, the bind click only closes the dialog.
                NfcReleasePostsActivity.execute(this, identifyId ?: return@OnClickListener)
            })
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_tag_viewer)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
        readTag(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads of intent see the newest tag rather than the
        // one that opened the screen.
        setIntent(intent)
        readTag(intent)
    }

    private fun readTag(intent: Intent) {
        // A tag with neither an NDEF record nor a UID leaves the screen and identifyId unchanged.
        val id = readTagId(intent) ?: return
        identifyId = id
        findViewById<TextView>(R.id.cardIdText).text = id
        // The ID is shown even when its length is wrong, but only IDs of exactly 19 characters are
        // sent to the server; an empty payload gives length 0 and is rejected here.
        if (id.length != 19) {
            showCenterToast(getString(R.string.Card_number_is_wrong_please_enter_the_correct_card_number))
            return
        }
        val request = GetNfcRequest()
        request.identifyId = id
        presenter.getNfc(request, this)
    }

    /** 卡片ID优先取 NDEF 第一条记录（文本记录去掉语言码），没有 NDEF 时取标签 UID 的十六进制 */
    private fun readTagId(intent: Intent): String? {
        // Only the first NDEF message, and within it only the first record, is read.
        val message = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)?.firstOrNull() as? NdefMessage
        val record = message?.records?.firstOrNull()
        if (record != null) {
            val payload = record.payload
            if (record.tnf == NdefRecord.TNF_WELL_KNOWN && record.type.contentEquals(NdefRecord.RTD_TEXT) && payload.isNotEmpty()) {
                // Per the NDEF text record format, the low six bits of the status byte give the
                // language code length. For example, status 0x02 followed by "en" means the text
                // starts at index 3.
                val langLength = payload[0].toInt() and 0x3F
                return String(payload, 1 + langLength, payload.size - 1 - langLength, Charsets.UTF_8).trim()
            }
            // Non-text records and empty payloads are decoded as raw UTF-8.
            return String(payload, Charsets.UTF_8).trim()
        }
        val tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID) ?: return null
        // Each UID byte becomes two uppercase hex digits, so the bytes 0x04 and 0xA1 give "04A1".
        return tagId.joinToString("") { String.format("%02X", it) }
    }
}
