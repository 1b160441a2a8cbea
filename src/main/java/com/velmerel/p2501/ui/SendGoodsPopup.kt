/*
 * Bottom-anchored popup that collects how a sold order is shipped (a send type, a logistics
 * company and a tracking number) and reports the outcome through the
 * SendGoodPopupViewOnclickListener. After construction, delayInintView must be called with the
 * company list: it looks up the views, fills the lateinit fields and wires three click handlers.
 * The two picker handlers each open a SendGoodCategoryDialog beside their icon and share one
 * PopupViewOnclickListener. The type field records which picker is open, so a chosen name lands in
 * the right TextView. Confirm validates the fields, dismisses, maps the send type to a code and
 * the company name to an id, then calls back with orderId.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.listener.SendGoodPopupViewOnclickListener
import com.velmerel.p2501.service.vo.CompaniesCompanyResponse
import com.blankj.utilcode.util.StringUtils
import razerdp.basepopup.BasePopupWindow

/**
 * @param orderId 当前被卖出的id
 */

public class SendGoodsPopup(
    context: Context,
    private val popViewListener: SendGoodPopupViewOnclickListener,
    private val orderId: String?
) : BasePopupWindow(context) {

    private val popListener: PopupViewOnclickListener
    lateinit var logisticsCompany: TextView
    lateinit var sendType: TextView
    lateinit var numberContainer: LinearLayout
    lateinit var logisticsContainer: LinearLayout
    lateinit var logisticsNo: EditText
    /**
     * Records which picker is open: 1 means the logistics company picker and 2 means the send type
     * picker. Each container click handler sets it before its dialog shows, and popListener reads
     * it when a name comes back.
     */
    private var type = 1

    init {
        popupGravity = Gravity.BOTTOM
        bindEvent()
        // A single listener serves both pickers and branches on type, so type must be set before
        // any dialog can return a name.
        popListener = object : PopupViewOnclickListener {
            override fun onClick(name: String) {
                if (type == 1) {
                    logisticsCompany.text = name
                } else {
                    // Choosing delivery reveals the tracking number and company rows. Any other
                    // name, such as face to face, hides them, because confirm requires those
                    // fields only for delivery.
                    if (name == context.getString(R.string.delivery)) {
                        numberContainer.visibility = View.VISIBLE
                        logisticsContainer.visibility = View.VISIBLE
                    } else {
                        numberContainer.visibility = View.GONE
                        logisticsContainer.visibility = View.GONE
                    }
                    sendType.text = name
                }
            }
        }
    }


    /**
     * Slides up from below over 500 ms (fromY 1f to 0f); the dismiss animation runs the same path
     * in reverse.
     */
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.send_goods_popup)
    }

    private fun bindEvent() {
    }

    /**
     * Fills the lateinit view fields and wires the handlers; popListener and the confirm handler
     * read those fields, so this must run before the user can click. companyList is captured by
     * the handlers and read on every click, both to build the picker entries and to map a chosen
     * name back to its id.
     */
    public fun delayInintView(companyList: ArrayList<CompaniesCompanyResponse.DataBean>?) {
        delayInit()
        val logisticsCompanyContainer =
            findViewById<LinearLayout>(R.id.logisticsCompanyContainer)
        val sendGoodTypeContainer =
            findViewById<LinearLayout>(R.id.sendGoodTypeContainer)
        numberContainer = findViewById<LinearLayout>(R.id.numberContainer)
        logisticsContainer = findViewById<LinearLayout>(R.id.logisticsContainer)
        val logisticsCompanyIcon = findViewById<ImageView>(R.id.logisticsCompanyIcon)
        val sendGoodTypeIcon = findViewById<ImageView>(R.id.sendGoodTypeIcon)
        sendType = findViewById<TextView>(R.id.sendType)
        logisticsCompany = findViewById<TextView>(R.id.logisticsCompany)
        logisticsNo = findViewById<EditText>(R.id.logisticsNo)
        val confirmSend = findViewById<TextView>(R.id.confirmSend)
        //物流公司选择事件
        logisticsCompanyContainer.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val sendGoodCategoryDialog = SendGoodCategoryDialog(context, popListener)
                type = 1
                // The icon's window coordinates anchor the picker dialog, so it opens next to the
                // tapped row.
                var location = IntArray(2)
                logisticsCompanyIcon.getLocationInWindow(location)
                val x = location[0]
                val y = location[1]
                val companyArray = ArrayList<String>()
                // Only companies with a non-empty name become entries. The name is the only link
                // back to an id at confirm time.
                companyList!!.forEach { company ->
                    if (!StringUtils.isEmpty(company.companyName)) {
                        val companyName = company.companyName
                        companyArray.add(companyName!!)
                    }

                }
                sendGoodCategoryDialog.delayInitView(companyArray)
                sendGoodCategoryDialog.showPopupWindow(x, y)
            }
        })
        //发货方式选择事件
        sendGoodTypeContainer.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                type = 2

                val sendGoodCategoryDialog = SendGoodCategoryDialog(context, popListener)
                val typeArray = ArrayList<String>()
                // The two send type choices are fixed localized strings, and the confirm handler
                // compares against these same strings.
                typeArray.add(context.getString(R.string.delivery))
                typeArray.add(context.getString(R.string.face_to_face))
                var location = IntArray(2)
                sendGoodTypeIcon.getLocationInWindow(location)
                val x = location[0]
                val y = location[1]
                sendGoodCategoryDialog.delayInitView(typeArray)
                sendGoodCategoryDialog.showPopupWindow(x, y)
            }
        })
        confirmSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //发货方式
                val sendType = sendType.text.toString()
                //物流公司
                val company = logisticsCompany.text.toString()
                //运单号
                val no = logisticsNo.text.toString()
                //1.判断数据是否完整
                if (sendType == context.getString(R.string.delivery)) {
                    if (StringUtils.isEmpty(sendType) || StringUtils.isEmpty(company) || StringUtils.isEmpty(
                            no
                        )
                    ) {
                        popViewListener.onClick(
                            context.getString(R.string.click_error),
                            sendType,
                            company,
                            no,
                            orderId
                        )
                        return
                    }
                } else {
                    // For any other choice only the send type must be set. An empty send type,
                    // such as when nothing has been picked yet, reports click_error.
                    if (StringUtils.isEmpty(sendType)) {
                        popViewListener.onClick(
                            context.getString(R.string.click_error),
                            sendType,
                            company,
                            no,
                            orderId
                        )
                        return
                    }
                }
                //2.关闭弹窗
                dismiss()
                //点击事件的回调
                //如果发货类型是当面交易，传入的名称需要变成英文 EXPRESS->快递发货 FACE_TO_FACE->面对面交易
                val type =
                    if (sendType == context.getString(R.string.face_to_face)) "FACE_TO_FACE" else "EXPRESS"
                //获取物流id
                var companyId:String? = null
                // The first company whose name equals the displayed text wins. If none matches
                // (for example, face to face with no company picked), companyId stays null and is
                // passed on as null.
                for (item in companyList!!) {
                    if (item.companyName.equals(company)){
                        companyId = item.companyId
                        break
                    }
                }
                // The success callback is labeled confirm_send and carries the type code rather
                // than the display text, and the company id rather than its name.
                popViewListener.onClick(
                    context.getString(R.string.confirm_send),
                    type,
                    companyId,
                    no,
                    orderId
                )
            }
        })
    }


}
