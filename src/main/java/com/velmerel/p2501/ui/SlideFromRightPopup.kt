/*
 * Builds a filter popup that slides in from the right for a search screen. The popup has three
 * tabs: two select goods mode and one selects auction mode, stored in isAuction. The mode decides
 * which input group is visible, which field supplies the keyword and which stored history list is
 * loaded. delayInitView must run first because it sets every lateinit view field and attaches all
 * listeners. The search button checks the price ranges, copies every input into one
 * SlideBtnEntity, passes it to the listener and dismisses the popup.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.SearchPopupViewOnclickListener
import com.velmerel.p2501.service.vo.SlideBtnEntity
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import razerdp.basepopup.BasePopupWindow

/**
 * Search results leave this popup only through popupViewOnclickListener. The lateinit view fields
 * are assigned only in delayInitView, so reading them before that call throws
 * UninitializedPropertyAccessException.
 */
class SlideFromRightPopup(context: Context, private val popupViewOnclickListener: SearchPopupViewOnclickListener) :
    BasePopupWindow(context) {
    /**
     * Holds the custom toast layout. getToastView inflates it once, and every later showToast
     * reuses it.
     */
    private var toastView: View? = null
    /**
     * otherContainer and auctionInputContainer are shown alternately. The goods tabs show
     * otherContainer and hide the auction inputs, and the auction tab does the opposite.
     */
    internal lateinit var otherContainer: LinearLayout
    internal lateinit var auctionInputContainer: LinearLayout
    private lateinit var hotSaleContainer: RelativeLayout
    private lateinit var preBuyContainer: RelativeLayout
    private lateinit var auctionContainer: RelativeLayout
    /**
     * Each tab has a text and an indicator image. setImageViewVisible bolds one text and shows one
     * image, so exactly one tab appears selected.
     */
    internal lateinit var hotSaleText: TextView
    internal lateinit var preBuyText: TextView
    internal lateinit var auctionText: TextView
    internal lateinit var hotSaleImg: ImageView
    internal lateinit var preBuyImg: ImageView
    internal lateinit var auctionImg: ImageView
    /**
     * When true, the auction history key is used and the keyword field becomes the search keyword.
     * When false, the goods key and otherKeyword are used. Only the tab click handlers change it
     * after setup.
     */
    internal var isAuction: Boolean = false

    init {
        // Anchors the popup to the right side.
        popupGravity = Gravity.RIGHT
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_slide_from_right)
    }

    /**
     * Looks up every input, applies length limits, loads history and attaches all click handlers.
     * It ends by clicking the hot-sale tab, so the popup always opens in goods mode whatever
     * isAuction held before.
     */
    fun delayInitView() {
        delayInit()
        val keyword = findViewById<EditText>(R.id.keyword)
        val leftPrice = findViewById<EditText>(R.id.leftPrice)
        val buyoutPriceMax = findViewById<EditText>(R.id.buyoutPriceMax)
        val buyoutPriceMin = findViewById<EditText>(R.id.buyoutPriceMin)
        val rightPrice = findViewById<EditText>(R.id.rightPrice)
        val auctionId = findViewById<EditText>(R.id.auctionId)
        val sellerId = findViewById<EditText>(R.id.sellerId)
        val otherKeyword = findViewById<EditText>(R.id.otherKeyword)
        val leftRange = findViewById<EditText>(R.id.leftRange)
        val rightRange = findViewById<EditText>(R.id.rightRange)
        val sellerName = findViewById<EditText>(R.id.sellerName)
        hotSaleContainer = findViewById(R.id.hotSaleContainer)
        preBuyContainer = findViewById(R.id.preBuyContainer)
        auctionContainer = findViewById(R.id.auctionContainer)
        hotSaleText = findViewById(R.id.hotSaleText)
        hotSaleImg = findViewById(R.id.hotSaleImg)
        preBuyText = findViewById(R.id.preBuyText)
        preBuyImg = findViewById(R.id.preBuyImg)
        auctionText = findViewById(R.id.auctionText)
        auctionImg = findViewById(R.id.auctionImg)
        otherContainer = findViewById(R.id.otherContainer)
        auctionInputContainer = findViewById(R.id.auctionInputContainer)
        // ID fields allow 20 characters and the four price fields allow 8, so the largest price is
        // 99999999, far inside Long. The keyword field allows 15. otherKeyword, the range fields
        // and sellerName get no limit here.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        val filters1 = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        val filters2 = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        auctionId.filters = filters
        sellerId.filters = filters
        leftPrice.filters = filters1
        rightPrice.filters = filters1
        buyoutPriceMax.filters = filters1
        buyoutPriceMin.filters = filters1
        keyword.filters = filters2
        val reset = findViewById<TextView>(R.id.reset)
        val confirm = findViewById<TextView>(R.id.confirm)
        val search = findViewById<TextView>(R.id.search)
        val clearContainer = findViewById<LinearLayout>(R.id.clearContainer)
        val historyList = findViewById<RecyclerView>(R.id.historyList)
        val gson = Gson()
        // This history load repeats setShowData and uses isAuction as it stands at call time. The
        // performClick at the end replaces the result with goods history anyway.
        val string: String? = if (isAuction) {
            MmkvDataUtil.instance.getString("SAVE_SEARCH_DATA_AUCTION")
        } else {
            MmkvDataUtil.instance.getString("SAVE_SEARCH_DATA_GOODS")
        }
        // A null or empty stored string gives a new JsonEntity with an empty list. A non-empty
        // string is parsed by Gson, which throws on malformed JSON.
        val jsonEntity: JsonEntity? = if (!StringUtils.isEmpty(string)) {
            gson.fromJson(string, JsonEntity::class.java)
        } else {
            JsonEntity()
        }
        val historySearchAdapter = if (jsonEntity != null) {
            HistorySearchAdapter(R.layout.slide_item_text, jsonEntity.slideEntityList)
        } else {
            HistorySearchAdapter(R.layout.slide_item_text, null)
        }
        // The item click handler receives the popup, the adapter, the reset button and eleven
        // inputs.
        historySearchAdapter.setOnItemClickListener(
            SlideFromRightPopupDelayInitViewClosure(
                this,
                historySearchAdapter,
                reset,
                keyword,
                leftPrice,
                buyoutPriceMin,
                buyoutPriceMax,
                rightPrice,
                auctionId,
                sellerId,
                otherKeyword,
                leftRange,
                rightRange,
                sellerName
            )
        )
        // The confirm handler receives the eleven inputs in a different order, plus the adapter
        // and the shared Gson instance.
        confirm.setOnClickListener(
            SlideFromRightPopupDelayInitViewClosure2(
                this,
                keyword,
                leftPrice,
                buyoutPriceMax,
                buyoutPriceMin,
                rightPrice,
                auctionId,
                sellerId,
                historySearchAdapter,
                gson,
                otherKeyword,
                leftRange,
                rightRange,
                sellerName
            )
        )

        // 搜索事件
        search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // In auction mode the main keyword field is used. In goods mode the otherKeyword
                // field is used instead.
                val otherKeywordStr: String
                val auctionIdStr = auctionId.text.toString()
                val sellerIdStr = sellerId.text.toString()
                if (isAuction) {
                    otherKeywordStr = keyword.text.toString()
                } else {
                    otherKeywordStr = otherKeyword.text.toString()
                }
                val sellerNameStr = sellerName.text.toString()
                val leftPriceStr = leftPrice.text.toString()
                val buyoutPriceMaxStr = buyoutPriceMax.text.toString()
                val buyoutPriceMinStr = buyoutPriceMin.text.toString()
                val rightPriceStr = rightPrice.text.toString()
                // toLongOrNull returns null for blank or non-numeric text such as "" or "12a". The
                // range checks below therefore compare only when both ends parse.
                val leftPriceNum = leftPriceStr.toLongOrNull()
                val rightPriceNum = rightPriceStr.toLongOrNull()
                val buyoutPriceMinNum = buyoutPriceMinStr.toLongOrNull()
                val buyoutPriceMaxNum = buyoutPriceMaxStr.toLongOrNull()
                // 起拍价格校验
                if (leftPriceNum != null && rightPriceNum != null) {
                    if (rightPriceNum < leftPriceNum) {
                        showToast(context.getString(R.string.please_input_valide_price))
                        return
                    }
                }
                // 一口价校验
                if (buyoutPriceMinNum != null && buyoutPriceMaxNum != null) {
                    if (buyoutPriceMaxNum < buyoutPriceMinNum) {
                        showToast(context.getString(R.string.please_input_valide_price))
                        return
                    }
                }
                // 链接参数赋值
                val slideBtnEntity = SlideBtnEntity()
                // Every field is copied even when blank. ID and name strings can be "", and prices
                // are null when their text is not numeric.
                slideBtnEntity.auctionId = auctionIdStr
                slideBtnEntity.keyword = otherKeywordStr
                slideBtnEntity.leftPrice = leftPriceStr.toLongOrNull()
                slideBtnEntity.rightPrice = rightPriceStr.toLongOrNull()
                slideBtnEntity.buyoutPriceMax = buyoutPriceMaxStr.toLongOrNull()
                slideBtnEntity.buyoutPriceMin = buyoutPriceMinStr.toLongOrNull()
                slideBtnEntity.sellerId = sellerIdStr
                slideBtnEntity.isAuction = isAuction
                // Empty range text gives null directly. Otherwise toLongOrNull parses it, which
                // also yields null for text like "abc".
                slideBtnEntity.leftRange =
                    if (TextUtils.isEmpty(leftRange.text.toString())) null else leftRange.text.toString()
                        .toLongOrNull()
                slideBtnEntity.rightRange =
                    if (TextUtils.isEmpty(rightRange.text.toString())) null else rightRange.text.toString()
                        .toLongOrNull()
                slideBtnEntity.sellerName = sellerNameStr
                // The listener runs before dismiss, and the popup closes only after input that
                // passed both range checks.
                popupViewOnclickListener.onClick(slideBtnEntity)
                dismiss()
            }
        })

        // 删除历史搜索数据
        clearContainer.setOnClickListener(SlideFromRightPopupDelayInitViewClosure4(this, historySearchAdapter))

        // The same adapter instance is shared with every handler, so a reload through setShowData
        // updates this list.
        historyList.adapter = historySearchAdapter

        // The reset handler receives only the eleven inputs, without the popup or the adapter.
        reset.setOnClickListener(
            SlideFromRightPopupDelayInitViewClosure5(
                keyword,
                leftPrice,
                buyoutPriceMax,
                buyoutPriceMin,
                rightPrice,
                auctionId,
                sellerId,
                leftRange,
                rightRange,
                otherKeyword,
                sellerName
            )
        )
        // The hot-sale and pre-buy handlers differ only in which tab they highlight. Both set
        // goods mode, so they show the same stored history.
        hotSaleContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setImageViewVisible(hotSaleImg, hotSaleText)
                otherContainer.visibility = View.VISIBLE
                auctionInputContainer.visibility = View.GONE
                // The list is cleared and isAuction is updated before setShowData runs.
                // setShowData reads isAuction to choose its key, so reversing that order would
                // load the previous mode's history.
                historySearchAdapter.setNewData(null)
                isAuction = false
                setShowData(historySearchAdapter)
            }
        })
        preBuyContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setImageViewVisible(preBuyImg, preBuyText)
                otherContainer.visibility = View.VISIBLE
                auctionInputContainer.visibility = View.GONE
                historySearchAdapter.setNewData(null)
                isAuction = false
                setShowData(historySearchAdapter)
            }
        })
        auctionContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setImageViewVisible(auctionImg, auctionText)
                otherContainer.visibility = View.GONE
                auctionInputContainer.visibility = View.VISIBLE
                historySearchAdapter.setNewData(null)
                isAuction = true
                setShowData(historySearchAdapter)
            }
        })
        // This simulated click sets the starting state: hot-sale highlighted, goods inputs visible
        // and goods history listed.
        hotSaleContainer.performClick()
    }

    /**
     * Reads the stored history for the current isAuction value and replaces the adapter's data
     * with it. An empty store yields an empty list.
     */
    fun setShowData(
        historySearchAdapter: HistorySearchAdapter
    ) {
        val gson = Gson()
        val string: String? = if (isAuction) {
            MmkvDataUtil.instance.getString("SAVE_SEARCH_DATA_AUCTION")
        } else {
            MmkvDataUtil.instance.getString("SAVE_SEARCH_DATA_GOODS")
        }
        val jsonEntity: JsonEntity? = if (!StringUtils.isEmpty(string)) {
            gson.fromJson(string, JsonEntity::class.java)
        } else {
            JsonEntity()
        }
        historySearchAdapter.setNewData(jsonEntity?.slideEntityList)
    }

    internal fun showToast(messageText: String) {
        // Gravity is set on every call, at the bottom with zero offsets, before the custom view is
        // shown.
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0)
        val toastView = getToastView()
        // The message TextView lives inside the cached toast layout, so each call overwrites the
        // previous text.
        val message: TextView = toastView.findViewById(R.id.message)
        message.text = messageText
        ToastUtils.showCustomLong(toastView)
    }

    private fun getToastView(): View {
        // The inflater comes from the application context rather than the popup's context.
        val inflater = Utils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (toastView == null) {
            toastView = inflater.inflate(R.layout.layout_custom_toast, null)
        }
        // The non-null assertion holds because the branch above assigns toastView whenever it was
        // null.
        return toastView!!
    }

    /**
     * Hides all three indicators and un-bolds all three texts, then marks one pair. Fake bold is a
     * paint flag, so invalidate is needed for the text to redraw.
     */
    private fun setImageViewVisible(
        visibleView: ImageView,
        view: TextView
    ) {
        hotSaleImg.visibility = View.INVISIBLE
        preBuyImg.visibility = View.INVISIBLE
        auctionImg.visibility = View.INVISIBLE
        visibleView.visibility = View.VISIBLE
        hotSaleText.paint.isFakeBoldText = false
        preBuyText.paint.isFakeBoldText = false
        auctionText.paint.isFakeBoldText = false
        view.paint.isFakeBoldText = true
        hotSaleText.invalidate()
        auctionText.invalidate()
        preBuyText.invalidate()
        view.invalidate()
    }

    /**
     * Gson shape of the stored history: one slideEntityList array. Its empty default means a newly
     * created entity lists nothing.
     */
    class JsonEntity() {
        var slideEntityList: ArrayList<SlideBtnEntity> = ArrayList()
    }

}
