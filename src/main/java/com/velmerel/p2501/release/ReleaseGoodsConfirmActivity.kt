/*
 * Collects the settings for an auction listing and submits them to the presenter as either a draft
 * or a release. The settings cover prices, deposit, duration, early closure, automatic extension,
 * bidder limit, start mode, trading mode and address. The draft and release buttons share one
 * gate: a trading mode must be ticked, a reserved start must not be in the past, check() must
 * pass, and only then does getRequest() build the AuctionGoodsRequest. That request goes to
 * treasureToAuction or auctionGoods, chosen by isTurnAuction. The option popups share
 * popupViewOnclickListener, which routes the picked text by the clickType each row sets before
 * opening its popup. preTime carries the picked start time from the time picker into the gate and
 * the request, and isRelease carries the button choice into success().
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CityDataUtils
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.mine.MyDraftActivity
import com.velmerel.p2501.service.vo.AuctionGoodsRequest
import com.velmerel.p2501.service.vo.AuctionGoodsResponse
import com.velmerel.p2501.service.vo.ResaleResponse
import com.velmerel.p2501.service.vo.TimeEntity
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.EditChangedListener
import com.velmerel.p2501.utils.EditChangedListenerZero
import com.velmerel.p2501.web.WebActivity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The activity is both the host of the presenter and the BaseView it reports to, so the
 * presenter's results come back through success() and failed() below.
 */
class ReleaseGoodsConfirmActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {

    /**
     * Read from the launching intent in initData(). It decides which presenter call the draft and
     * release buttons make.
     */
    internal var isTurnAuction = false
    /**
     * Written by the draft (false) or release (true) button just before a request is built.
     * success() reads it later, so the outcome shown follows the last button pressed before the
     * response arrived.
     */
    private var isRelease = false
    /**
     * Tracks whether bottomView is expanded. Starting at false assumes the layout shows it
     * collapsed.
     */
    private var openStatus = false
    /**
     * Tells the shared popup listener which label to fill: 1 duration, 2 early closure, 3
     * automatic extension, 4 bidder limit. It is -1 until a row is tapped, and that value matches
     * no branch.
     */
    private var clickType = -1
    /**
     * The chosen reservation start in epoch milliseconds. It stays -1 until a time is confirmed,
     * so a reservation with no time picked fails the gate's preTime < now test.
     */
    private var preTime = -1L

    override fun createBasePresenter(): ReleasePresenter<BaseView> {
        return ReleasePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Handles two response types in the same way and ignores any other type. Code 200 leads either
     * to a success dialog (release) or to the drafts screen (draft). Any other code only shows the
     * server message.
     */
    override fun success(response: Any?) {
        if (response is AuctionGoodsResponse) {
            if (200 == response.code) {
                if (isRelease) {
                    val commonDialog =
                        CommonDialog(this, response.msg, null, null, getString(R.string.look_post))
                    // The closure object handles the dialog's close path, and the lambda is run by
                    // the look-post button, which returns to HomeActivity with the argument 4 and
                    // clears the back stack above it.
                    commonDialog.show(
                        ReleaseGoodsConfirmActivitySuccessClosure(commonDialog)
                    ) { HomeActivity.backWithClearTop(this, 4) }
                } else {
                    MyDraftActivity.execute(this)
                }
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is ResaleResponse) {
            if (200 == response.code) {
                if (isRelease) {
                    val commonDialog =
                        CommonDialog(this, response.msg, null, null, getString(R.string.look_post))
                    commonDialog.show(
                        ReleaseGoodsConfirmActivitySuccessClosure3(commonDialog)
                    ) { HomeActivity.backWithClearTop(this, 4) }
                } else {
                    MyDraftActivity.execute(this)
                }
            } else {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    companion object {
        /**
         * The extra keys must match those read back in initData() ("IS_TURN_AUCTION") and
         * getRequest() ("treasureId"). A null treasureId is allowed and leaves auctionId unset.
         */
        fun execute(activity: Activity, isTurnAuction: Boolean, treasureId: String?) {
            val intent = Intent(activity, ReleaseGoodsConfirmActivity::class.java)
            intent.putExtra("IS_TURN_AUCTION", isTurnAuction)
            intent.putExtra("treasureId", treasureId)
            activity.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        // The flag defaults to false when the extra is missing, so the ordinary auctionGoods call
        // is used.
        isTurnAuction = intent.getBooleanExtra("IS_TURN_AUCTION", false)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_release_goods_confirm)
    }

    override fun initWidget() {
        super.initWidget()
        // The date, hour and minute labels are prefilled from one timestamp so an immediate start
        // shows a consistent current time. Picking a reservation time overwrites them.
        val currentTimeMillis = System.currentTimeMillis()
        val date = findViewById<TextView>(R.id.date)
        date.text = Helper.formatTimeYearMonthDay(currentTimeMillis)

        val time = findViewById<TextView>(R.id.time)
        time.text = Helper.formatTimeHour(currentTimeMillis)

        val minute = findViewById<TextView>(R.id.minute)
        minute.text = Helper.formatTimeMinute(currentTimeMillis)

        // The remark field accepts at most 20 characters. Longer pasted text is cut by the filter.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        val textRemark = findViewById<EditText>(R.id.textRemark)
        textRemark.filters = filters

        val startPrice = findViewById<EditText>(R.id.startPrice)
        // The start, markup, bottom and buyout price fields share EditChangedListener(8, 0).
        // Earnest money uses the Zero variant with the same arguments, and freight below uses (8,
        // 2).
        startPrice.addTextChangedListener(EditChangedListener(8, 0))

        val earnestMoney = findViewById<EditText>(R.id.earnestMoney)
        earnestMoney.addTextChangedListener(EditChangedListenerZero(8, 0))

        val markupRange = findViewById<EditText>(R.id.markupRange)
        markupRange.addTextChangedListener(EditChangedListener(8, 0))

        val bottomPrice = findViewById<EditText>(R.id.bottomPrice)
        bottomPrice.addTextChangedListener(EditChangedListener(8, 0))

        val buyoutPrice = findViewById<EditText>(R.id.buyoutPrice)
        buyoutPrice.addTextChangedListener(EditChangedListener(8, 0))
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        val iconBack = findViewById<ImageView>(R.id.iconBack)
        iconBack.setOnClickListener { finish() }

        val addressContainer = findViewById<LinearLayout>(R.id.addressContainer)
        addressContainer.setOnClickListener { initAddressDialog() }

        val userAgreement = findViewById<TextView>(R.id.userAgreement)
        userAgreement.setOnClickListener {
            val END_POINT_URL: String = CommonConstant.END_POINT_URL

            // The agreement page address is the shared endpoint constant with the page name
            // appended.
            val url = END_POINT_URL + "set_agreement.html"
            WebActivity.execute(this, url,
                getString(R.string.auction_detail_tip),
                false)
        }

        val immediatelyContainer = findViewById<LinearLayout>(R.id.immediatelyContainer)
        // Tapping the row performs a click on the radio, so the radio's own listener does the
        // exclusive selection rather than duplicating it here.
        immediatelyContainer.setOnClickListener {
            val immediatelyRadio = findViewById<RadioButton>(R.id.immediatelyRadio)
            immediatelyRadio.performClick()
        }

        val toggleContainer = findViewById<LinearLayout>(R.id.toggleContainer)
        // Flips openStatus and shows or hides bottomView to match. When collapsed it shows the
        // spread icon on a white background; when expanded it shows the retract icon on the light
        // grey colour.
        toggleContainer.setOnClickListener {
            if (openStatus) {
                openStatus = false
                val bottomView = findViewById<LinearLayout>(R.id.bottomView)
                bottomView.visibility = View.GONE
                val toggleImageView = findViewById<ImageView>(R.id.toggleImageView)

                toggleImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.spread
                    )
                )

                val toggleContainer = findViewById<LinearLayout>(R.id.toggleContainer)
                toggleContainer.setBackgroundResource(R.color.white)
            } else {
                val bottomView = findViewById<LinearLayout>(R.id.bottomView)
                bottomView.visibility = View.VISIBLE
                openStatus = true

                val toggleContainer = findViewById<LinearLayout>(R.id.toggleContainer)
                toggleContainer.setBackgroundResource(R.color.color_fbfbfb)

                val toggleImageView = findViewById<ImageView>(R.id.toggleImageView)

                toggleImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.retract
                    )
                )
            }
        }

        val praiseLimitContainer = findViewById<LinearLayout>(R.id.praiseLimitContainer)
        praiseLimitContainer.setOnClickListener {
            // clickType must be set before the popup opens, because the shared listener reads it
            // when an item is picked.
            clickType = 4
            val list = ArrayList<TimeEntity>()
            val entityAllUser = TimeEntity()
            entityAllUser.timeString = getString(R.string.all_user)
            val entityFiningUser = TimeEntity()
            entityFiningUser.timeString = getString(R.string.only_for_critical_users)
            val entityHighUserOnly = TimeEntity()
            entityHighUserOnly.timeString = getString(R.string.allow_only_high_according_user_bids)
            list.add(entityAllUser)
            list.add(entityFiningUser)
            // The text of the chosen entry lands in praiseLimit, and getRequest() turns it into a
            // status through CommonUtils.getCommonStatusString, so these labels must stay ones
            // that method recognises.
            list.add(entityHighUserOnly)

            val dialog = ReleaseCommonDialog(this, true, list, popupViewOnclickListener)
            dialog.delayInitView()
            dialog.showPopupWindow()
        }

        val auctionTimeContainer = findViewById<LinearLayout>(R.id.auctionTimeContainer)
        auctionTimeContainer.setOnClickListener {
            clickType = 1
            // The chosen duration text is parsed back by CommonUtils.getTimeInt in getRequest(),
            // so the list and that parser must agree on the text format.
            val timeEntityList = CommonUtils.getTimeEntityList()
            val dialog = ReleaseCommonDialog(this, true, timeEntityList, popupViewOnclickListener)
            dialog.delayInitView()
            dialog.showPopupWindow()
        }

        val automaticExtensionContainer = findViewById<LinearLayout>(R.id.automaticExtensionContainer)
        automaticExtensionContainer.setOnClickListener {
            // The yes/no label lands in automaticDelay. getRequest() treats exactly the yes string
            // as true and anything else, including an empty label, as false.
            clickType = 3
            val list = ArrayList<TimeEntity>()
            val yesEntity = TimeEntity()
            yesEntity.timeString = getString(R.string.yes)
            val noEntity = TimeEntity()
            noEntity.timeString = getString(R.string.no)
            list.add(yesEntity)
            list.add(noEntity)
            val dialog = ReleaseCommonDialog(this, true, list, popupViewOnclickListener)
            dialog.delayInitView()
            dialog.showPopupWindow()
        }

        val anEarlyClosureContainer = findViewById<LinearLayout>(R.id.anEarlyClosureContainer)
        anEarlyClosureContainer.setOnClickListener {
            // Same yes/no scheme as automatic extension, but the result goes to endedPrematurely
            // and request.endedPrematurely.
            clickType = 2
            val list = ArrayList<TimeEntity>()
            val yesEntity = TimeEntity()
            yesEntity.timeString = getString(R.string.yes)
            val noEntity = TimeEntity()
            noEntity.timeString = getString(R.string.no)
            list.add(yesEntity)
            list.add(noEntity)

            val dialog = ReleaseCommonDialog(this, true, list, popupViewOnclickListener)
            dialog.delayInitView()
            dialog.showPopupWindow()
        }

        val bookContainer = findViewById<LinearLayout>(R.id.bookContainer)
        bookContainer.setOnClickListener {
            val bookStartRadioButton = findViewById<RadioButton>(R.id.bookStartRadioButton)
            bookStartRadioButton.performClick()
        }

        val bookStartRadioButton = findViewById<RadioButton>(R.id.bookStartRadioButton)
        // The two start-mode buttons are kept exclusive by hand: each click checks itself and
        // unchecks the other. Choosing reservation opens the time picker again on every click.
        bookStartRadioButton.setOnClickListener {
            val radioButton = findViewById<RadioButton>(R.id.bookStartRadioButton)
            radioButton.isChecked = true
            val immediatelyRadio = findViewById<RadioButton>(R.id.immediatelyRadio)
            immediatelyRadio.isChecked = false
            initTimeView()
        }

        val immediatelyRadio = findViewById<RadioButton>(R.id.immediatelyRadio)
        immediatelyRadio.setOnClickListener {
            val radioButton = findViewById<RadioButton>(R.id.immediatelyRadio)
            radioButton.isChecked = true
            val bookStartRadioButton = findViewById<RadioButton>(R.id.bookStartRadioButton)
            bookStartRadioButton.isChecked = false
        }

        val deliveryRadioButton = findViewById<CheckBox>(R.id.deliveryRadioButton)
        // The address row is shown only while delivery is ticked, and check() demands an address
        // only in that case.
        deliveryRadioButton.setOnCheckedChangeListener { _, b ->
            if (b) {
                val addressContainer = findViewById<LinearLayout>(R.id.addressContainer)
                addressContainer.visibility = View.VISIBLE
            } else {
                val addressContainer = findViewById<LinearLayout>(R.id.addressContainer)
                addressContainer.visibility = View.GONE
            }
        }

        val freight = findViewById<EditText>(R.id.freight)
        // Freight allows decimals and is parsed as a Double in getRequest(), unlike the other
        // prices, which are parsed as whole Longs.
        freight.addTextChangedListener(EditChangedListener(8, 2))

        val acceptTheConsent = findViewById<CheckBox>(R.id.acceptTheConsent)
        acceptTheConsent.setOnClickListener {
            val isChecked = acceptTheConsent.isChecked

            val quickModeRadio = findViewById<CheckBox>(R.id.acceptTheConsent)
            quickModeRadio.isChecked = isChecked
        }

        val draftContainer = findViewById<LinearLayout>(R.id.draftContainer)
        // The checks run in this order: trading mode ticked, reservation not in the past, then
        // check(). For example, with a reservation picked for 10:00 and the button pressed at
        // 10:05, preTime < now shows select_time_invalid and no request is sent.
        draftContainer.setOnClickListener {
            val faceToFaceRadioButton = findViewById<CheckBox>(R.id.faceToFaceRadioButton)
            val deliveryRadioButton = findViewById<CheckBox>(R.id.deliveryRadioButton)
            if (faceToFaceRadioButton.isChecked || deliveryRadioButton.isChecked) {
                val currentTimeMillis = System.currentTimeMillis()
                val bookStartRadioButton = findViewById<RadioButton>(R.id.bookStartRadioButton)
                if (bookStartRadioButton.isChecked && preTime < currentTimeMillis) {
                    showCenterToast(getString(R.string.select_time_invalid))
                    return@setOnClickListener
                }
                if (check()) {
                    // isRelease is set before getRequest() because the request's auctionStatus and
                    // the later success() branch both depend on it.
                    isRelease = false
                    val request = getRequest(isRelease)
                    if (isTurnAuction) {
                        presenter.treasureToAuction(request, this)
                    } else {
                        presenter.auctionGoods(request, this)
                    }
                }
            } else {
                showCenterToast(getString(R.string.please_select_send_goods_type))
            }
        }

        val releaseContainer = findViewById<LinearLayout>(R.id.releaseContainer)
        // Identical to the draft handler except that isRelease is true, so the request carries
        // RELEASE and success shows the dialog.
        releaseContainer.setOnClickListener {
            val faceToFaceRadioButton = findViewById<CheckBox>(R.id.faceToFaceRadioButton)
            val deliveryRadioButton = findViewById<CheckBox>(R.id.deliveryRadioButton)
            if (faceToFaceRadioButton.isChecked || deliveryRadioButton.isChecked) {
                val currentTimeMillis = System.currentTimeMillis()
                val bookStartRadioButton = findViewById<RadioButton>(R.id.bookStartRadioButton)
                if (bookStartRadioButton.isChecked && preTime < currentTimeMillis) {
                    showCenterToast(getString(R.string.select_time_invalid))
                    return@setOnClickListener
                }
                if (check()) {
                    isRelease = true
                    val request = getRequest(isRelease)
                    if (isTurnAuction) {
                        presenter.treasureToAuction(request, this)
                    } else {
                        presenter.auctionGoods(request, this)
                    }
                }
            } else {
                showCenterToast(getString(R.string.please_select_send_goods_type))
            }
        }
    }

    /**
     * Builds a new picker on each call. It opens at the current moment and lets the user choose
     * from the current minute up to January 1 fifty years ahead.
     */
    private fun initTimeView() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        // Calendar.set with only year, month and day leaves the time-of-day fields from
        // getInstance(), so the initial selection is the current moment.
        selectedDate.set(selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH], selectedDate[Calendar.DATE])
        // Seconds and milliseconds keep their current values, so the lower bound is the present
        // minute and not its start.
        startDate.set(startDate[Calendar.YEAR], startDate[Calendar.MONTH], startDate[Calendar.DATE],
            startDate[Calendar.HOUR_OF_DAY], startDate[Calendar.MINUTE])

        // Kotlin's indexed set calls Calendar.set(year + 50, 0, 1), that is month 0 and day 1 of
        // the year fifty years ahead; the time of day keeps its current value.
        endDate[endDate[Calendar.YEAR] + 50, 0] = 1
        val pvTimePicker = TimePickerBuilder(
            this@ReleaseGoodsConfirmActivity
        ) { date: Date, _: View? ->
            val selectedTime = date.time
            // The range alone does not stop a time that has already passed by the moment of
            // confirming. Such a choice shows a toast and leaves preTime and the labels unchanged.
            if (selectedTime < System.currentTimeMillis()) {
                showCenterToast(getString(R.string.select_time_invalid))
            } else {
                // Stored for both the gate in the button handlers and the startTime of a
                // RESERVATION request.
                preTime = selectedTime

                val dateTextView = findViewById<TextView>(R.id.date)
                dateTextView.text = Helper.formatTimeYearMonthDay(selectedTime)

                val timeTextView = findViewById<TextView>(R.id.time)
                timeTextView.text = Helper.formatTimeHour(selectedTime)

                val minuteTextView = findViewById<TextView>(R.id.minute)
                minuteTextView.text = Helper.formatTimeMinute(selectedTime)
            }
        } //年月日时分秒 的显示与否

            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText(getString(R.string.cancel))//取消按钮文字
            .setSubmitText(getString(R.string.confirm))//确认按钮文字
            .setTitleSize(16) //标题文字大小
            .setTitleText(getString(R.string.select_time))//标题文字
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false) //是否循环滚动
            .setTitleColor(-0x1000000)//标题文字颜色
            .setSubmitColor(-0xffff01)//确定按钮文字颜色
            .setCancelColor(-0xffff01)//取消按钮文字颜色
            .setTitleBgColor(ContextCompat.getColor(this, R.color.color_f8f8f8)) //标题背景颜色
            .setBgColor(ContextCompat.getColor(this, R.color.white)) //滚轮背景颜色
            .setDate(selectedDate)
            .setRangDate(startDate, endDate) //起始终止年月日设定
            .setLabel(
                getString(R.string.year), getString(R.string.month), getString(R.string.select_date),
                getString(R.string.hour), getString(R.string.minute),
                getString(R.string.second)
            )
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build()
        pvTimePicker.show() //弹出时间选择器
    }

    /**
     * Opens the picker only when all three option levels are non-empty; otherwise the tap does
     * nothing.
     */
    private fun initAddressDialog() {
        // only show the picker once the city data has been loaded
        if (CityDataUtils.instance!!.options1Items.isNotEmpty()
            && CityDataUtils.instance!!.options2Items.isNotEmpty()
            && CityDataUtils.instance!!.options3Items.isNotEmpty()
        ) {
            //条件选择器
            lateinit var pvOptions: OptionsPickerView<Any>
            pvOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, _: View? ->
                //返回的分别是三个级别的选中位置
                var tx = ""
                // The three returned indices point into the same nested lists passed to setPicker.
                // For example, with options1 = 0 and options2 = 2, tx2 is options2Items[0][2].
                tx = if (CityDataUtils.instance!!.options1Items.isNotEmpty()) {
                    CityDataUtils.instance!!.options1Items[options1].pickerViewText
                } else {
                    ""
                }
                var tx2 = ""
                if (CityDataUtils.instance!!.options2Items.size > 0
                    && CityDataUtils.instance!!.options2Items[options1].size > 0
                ) {
                    tx2 = CityDataUtils.instance!!.options2Items[options1][options2]
                }
                var tx3 = ""
                if (CityDataUtils.instance!!.options2Items.size > 0
                    && CityDataUtils.instance!!.options3Items[options1].size > 0
                    && CityDataUtils.instance!!.options3Items[options1][options2].size > 0
                ) {
                    tx3 = CityDataUtils.instance!!.options3Items[options1][options2][options3]
                }
                // The three levels are joined with single spaces. An empty level leaves its space
                // in place, for example "A B " when the third level is empty.
                val str = "$tx $tx2 $tx3"

                val placeOfDeliveryTextView = findViewById<TextView>(R.id.placeOfDelivery)
                placeOfDeliveryTextView.text = str
            }
                .setTitleText(getString(R.string.city_selected))
                .setDividerColor(-0x1000000)
                .setTextColorCenter(-0x1000000)
                .setContentTextSize(20)
                .build()
            // The three lists are nested per level: options2Items is indexed by the first choice,
            // and options3Items by the first and then the second choice.
            pvOptions.setPicker(
                CityDataUtils.instance!!.options1Items,
                CityDataUtils.instance!!.options2Items,
                CityDataUtils.instance!!.options3Items
            ) //三级选择器
            pvOptions.show()
        }
    }

    /**
     * Validates the form in a fixed order. The first failing rule shows its toast and returns
     * false, and later rules are not checked.
     */
    private fun check(): Boolean {
        val startPrice = findViewById<EditText>(R.id.startPrice)
        val startPriceStr = startPrice.text.toString()

        val markupRange = findViewById<EditText>(R.id.markupRange)
        val markupRangeStr = markupRange.text.toString()

        val earnestMoney = findViewById<EditText>(R.id.earnestMoney)
        val earnestMoneyStr = earnestMoney.text.toString()

        val bottomPrice = findViewById<EditText>(R.id.bottomPrice)
        val bottomPriceStr = bottomPrice.text.toString()

        val auctionDuration = findViewById<TextView>(R.id.auctionDuration)
        val auctionDurationStr = auctionDuration.text.toString()

        val placeOfDelivery = findViewById<TextView>(R.id.placeOfDelivery)
        val placeOfDeliveryStr = placeOfDelivery.text.toString()

        val buyoutPrice = findViewById<EditText>(R.id.buyoutPrice)
        val buyoutPriceStr = buyoutPrice.text.toString()
        if (StringUtils.isEmpty(startPriceStr)) {
            showCenterToast(getString(R.string.start_price_can_not_empty))
            return false
        }
        if (StringUtils.isEmpty(markupRangeStr)) {
            showCenterToast(getString(R.string.mark_range_can_not_empty))
            return false
        }
        if (StringUtils.isEmpty(earnestMoneyStr)) {
            showCenterToast(getString(R.string.earnest_money_can_not_empty))
            return false
        }

        // toLongOrNull yields null for empty text, non-digits or values beyond the Long range.
        // Each price comparison below runs only when its operands parsed.
        val startPriceCompare = startPriceStr.toLongOrNull()
        val buyoutPriceCompare = buyoutPriceStr.toLongOrNull()
        val bottomPriceCompare = bottomPriceStr.toLongOrNull()
        val markupRangeCompare = markupRangeStr.toLongOrNull()

        // For example, a start of 600 with a buyout of 500 fails with start_price_tip. An empty
        // buyout skips this rule.
        if (startPriceCompare != null && buyoutPriceCompare != null && startPriceCompare > buyoutPriceCompare) {
            showCenterToast(getString(R.string.start_price_tip))
            return false
        }
        // The reserve must leave at least one markup step below the buyout. For example, with
        // start 100, markup 10 and buyout 500, a bottom of 495 fails because 495 > 490, while 490
        // passes.
        if (bottomPriceCompare != null && buyoutPriceCompare != null
            && bottomPriceCompare > (buyoutPriceCompare - markupRangeCompare!!)) {
            showCenterToast(getString(R.string.buyout_price_tip))
            return false
        }
        // With a start of 100, a bottom of 80 fails with bottom_price_tip. An empty bottom skips
        // this rule.
        if (bottomPriceCompare != null && bottomPriceCompare < startPriceCompare!!) {
            showCenterToast(getString(R.string.bottom_price_tip))
            return false
        }
        // The duration label is filled only through the duration popup, so it stays empty until an
        // option is picked.
        if (StringUtils.isEmpty(auctionDurationStr)) {
            showCenterToast(getString(R.string.start_time_can_not_empty))
            return false
        }

        // An address is demanded only for delivery; face-to-face alone passes with an empty
        // address.
        val radioButton = findViewById<CheckBox>(R.id.deliveryRadioButton)
        if (radioButton.isChecked) {
            if (StringUtils.isEmpty(placeOfDeliveryStr)) {
                showCenterToast(getString(R.string.address_can_not_empty))
                return false
            }
        }
        val agreeCheckbox = findViewById<CheckBox>(R.id.acceptTheConsent)
        if (!agreeCheckbox.isChecked) {
            showCenterToast(getString(R.string.agree_tip))
            return false
        }
        return true
    }

    /**
     * Reads every field again rather than reusing check()'s values. Empty price fields become null
     * Longs, and isRelease decides auctionStatus.
     */
    private fun getRequest(isRelease: Boolean): AuctionGoodsRequest {
        val startPrice = findViewById<EditText>(R.id.startPrice)
        val startPriceStr = startPrice.text.toString()

        val markupRange = findViewById<EditText>(R.id.markupRange)
        val markupRangeStr = markupRange.text.toString()

        val earnestMoney = findViewById<EditText>(R.id.earnestMoney)
        val earnestMoneyStr = earnestMoney.text.toString()

        val bottomPrice = findViewById<EditText>(R.id.bottomPrice)
        val bottomPriceStr = bottomPrice.text.toString()

        val buyoutPrice = findViewById<EditText>(R.id.buyoutPrice)
        val buyoutPriceStr = buyoutPrice.text.toString()

        val auctionDuration = findViewById<TextView>(R.id.auctionDuration)
        val auctionDurationStr = auctionDuration.text.toString()

        val endedPrematurely = findViewById<TextView>(R.id.endedPrematurely)
        val endedPrematurelyStr = endedPrematurely.text.toString()

        val automaticDelay = findViewById<TextView>(R.id.automaticDelay)
        val automaticDelayStr = automaticDelay.text.toString()

        val praiseLimit = findViewById<TextView>(R.id.praiseLimit)
        val praiseLimitStr = praiseLimit.text.toString()

        val placeOfDelivery = findViewById<TextView>(R.id.placeOfDelivery)
        val placeOfDeliveryStr = placeOfDelivery.text.toString()

        val textRemark = findViewById<EditText>(R.id.textRemark)
        val textRemarkStr = textRemark.text.toString()
        val request = AuctionGoodsRequest()
        request.startPrice = startPriceStr.toLongOrNull()
        request.markupRange = markupRangeStr.toLongOrNull()
        request.earnestMoney = earnestMoneyStr.toLongOrNull()
        request.bottomPrice = bottomPriceStr.toLongOrNull()
        request.buyoutPrice = buyoutPriceStr.toLongOrNull()
        // The duration label text is converted to the request's numeric form by
        // CommonUtils.getTimeInt.
        request.auctionDuration = CommonUtils.getTimeInt(auctionDurationStr)
        request.endedPrematurely = getString(R.string.yes) == endedPrematurelyStr
        request.automaticDelay = getString(R.string.yes) == automaticDelayStr
        request.praiseLimit = CommonUtils.getCommonStatusString(praiseLimitStr)
        request.placeOfDelivery = placeOfDeliveryStr
        request.textRemark = textRemarkStr
        val freight = findViewById<EditText>(R.id.freight)
        // An empty freight field sends 0.0; otherwise the text is parsed as a Double.
        if (!TextUtils.isEmpty(freight.text)) {
            val freightEditText = findViewById<EditText>(R.id.freight)
            request.freight = freightEditText.text.toString().toDouble()
        } else {
            request.freight = 0.0
        }
        // The launch extra is copied to auctionId only when present and non-empty.
        val treasureId = intent.getStringExtra("treasureId")
        if (!StringUtils.isEmpty(treasureId)) {
            request.auctionId = treasureId
        }
        // The trading mode is built as a comma-separated list: "FACE_TO_FACE", "EXPRESS", or
        // "FACE_TO_FACE,EXPRESS" when both are ticked. The comma is added only when the builder
        // already holds text.
        val builder = StringBuilder()
        val faceToFaceRadioButton = findViewById<CheckBox>(R.id.faceToFaceRadioButton)
        if (faceToFaceRadioButton.isChecked) {
            builder.append("FACE_TO_FACE")
        }
        val checkBox = findViewById<CheckBox>(R.id.deliveryRadioButton)
        if (checkBox.isChecked) {
            if (!StringUtils.isEmpty(builder.toString())) {
                builder.append(",")
            }
            builder.append("EXPRESS")
        }
        request.tradingMode = builder.toString()
        val immediatelyRadio = findViewById<RadioButton>(R.id.immediatelyRadio)
        // An immediate start is stamped with the time this request is built. A reservation uses
        // preTime, which the gate has already checked is not in the past.
        if (immediatelyRadio.isChecked) {
            request.startType = "IMMEDIATELY"
            request.startTime = Helper.formatStartTime(System.currentTimeMillis())
        } else {
            request.startType = "RESERVATION"
            request.startTime = Helper.formatStartTime(preTime)
        }
        if (isRelease) {
            request.auctionStatus = "RELEASE"
        } else {
            request.auctionStatus = "DRAFT"
        }
        return request
    }

    /**
     * Shared by all four option popups. The label it writes depends on the clickType set by the
     * row that opened the popup.
     */
    private val popupViewOnclickListener: PopupViewOnclickListener =
        object : PopupViewOnclickListener {
            override fun onClick(name: String) {
                when (clickType) {
                    1 -> {
                        val auctionDurationTextView = findViewById<TextView>(R.id.auctionDuration)
                        auctionDurationTextView.text = name
                    }
                    2 -> {
                        val earlyClosureTextView = findViewById<TextView>(R.id.endedPrematurely)
                        earlyClosureTextView.text = name
                    }
                    3 -> {
                        val automaticDelayTextView = findViewById<TextView>(R.id.automaticDelay)
                        automaticDelayTextView.text = name
                    }
                    4 -> {
                        val praiseLimitTextView = findViewById<TextView>(R.id.praiseLimit)
                        praiseLimitTextView.text = name
                    }
                }
            }
        }

    /**
     * On every finger lift while the soft keyboard is showing, the keyboard is hidden through the
     * startPrice view whichever field has focus. The event is still passed to super, so the touch
     * is handled as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_UP) {
                if (KeyboardUtils.isSoftInputVisible(
                        this
                    )
                ) {
                    val startPrice = findViewById<EditText>(R.id.startPrice)
                    KeyboardUtils.hideSoftInput(startPrice)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
