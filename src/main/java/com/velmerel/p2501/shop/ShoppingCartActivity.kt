/*
 * Shows the shopping cart list, lets the user tick rows, change quantities, select all, delete
 * ticked rows and go on to settlement. setWidgetListener sends the first page request through the
 * presenter, and success routes each reply by type: a MineAuctionResponse fills the adapter, and a
 * ShoppingCartResponse updates the quantity of the row at commodityIndex. Any other BaseResponse
 * resets the totals and reloads. Tick state lives in each bean's isCheck, while shoppingCartCount,
 * shoppingCartGoodsCount and the money TextView text are running totals that every handler must
 * change together. EventBus string messages are received between registration in onCreate and
 * unregistration in onDestroy: "shopCart" reloads the list and "finish" closes the screen.
 */
package com.velmerel.p2501.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.BaseResponse
import com.velmerel.p2501.service.vo.BuyerRequest
import com.velmerel.p2501.service.vo.DeleteOrderRequest
import com.velmerel.p2501.service.vo.MineAuctionRequest
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.service.vo.ShoppingCartResponse
import com.velmerel.p2501.settlement.SettlementActivity
import com.velmerel.p2501.shop.adapter.ShoppingCartAdapter
import com.velmerel.p2501.shop.presenter.ShoppingCartPresenter
import com.velmerel.p2501.shop.view.IShoppingCartView
import com.velmerel.p2501.utils.BigDecimalUtils
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@Description:购物车
 */
class ShoppingCartActivity : BasePresenterActivity<IShoppingCartView, ShoppingCartPresenter>(), IShoppingCartView,View.OnClickListener {
    /**
     * Position of the row whose +/- button was tapped last; success reads it to decide which row a
     * ShoppingCartResponse updates.
     */
    private var commodityIndex : Int = 0
    private lateinit var shoppingCartAdapter: ShoppingCartAdapter

    /**
     * EventBus throws if the same subscriber registers twice, so registration is guarded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    /**
     * Runs on the main thread because it touches views. "shopCart" clears the select-all label,
     * both counters and the money text, then reloads page 1. "finish" closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(bean: String) {
        if (bean == "shopCart"){
            val request = MineAuctionRequest()

            request.pageSize = 10
            request.pageNumber = 1
            request.type = "PLANT_GRASS"
            request.status = "ALL"
            request.item = "DIRECT"
            (findViewById<TextView>(R.id.allText)).text = "全选"
            (findViewById<TextView>(R.id.allText)).isSelected = false
            // The totals are zeroed before the reload so that the footer does not keep sums from
            // rows that setNewData will replace.
            shoppingCartCount = 0
            shoppingCartGoodsCount = 0
            (findViewById<TextView>(R.id.moneyTextView)).text = "0.00"
            setDetermineTextView()
            presenter.mine(request, this)
        }else if (bean == "finish"){
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    companion object {
        /**
         * Starts the screen without extras; the list is always fetched from the presenter.
         */
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, ShoppingCartActivity::class.java))
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_shopping_cart)
    }

    override fun initWidget() {
        super.initWidget()
        // ImmersionBar.setTitleBar pads the title bar so it sits below the status bar.
        ImmersionBar.setTitleBar(this, findViewById<LinearLayout>(R.id.titleBar))
        (findViewById<Group>(R.id.group)).visibility = View.VISIBLE
        // The adapter starts without data; rows arrive later through setNewData in success.
        shoppingCartAdapter = ShoppingCartAdapter(null)
        // Tapping a row toggles its tick; rows with amount ≤ 0 can't be ticked. Example: price
        // 10.0, freight 2.0, wanted 3 adds 36.00 to the money text, 3 to the goods count and 1 to
        // the row count.
        shoppingCartAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = shoppingCartAdapter.data[position] as MineAuctionResponse.DataBean
            if(bean.amount <= 0){
                return@setOnItemClickListener
            }
            // The view takes the negated old flag before the bean flips, so both end up in the
            // same state.
            view.findViewById<TextView>(R.id.selectedTextView).isSelected = !bean.isCheck
            bean.isCheck = !bean.isCheck
            if (bean.isCheck){
                shoppingCartGoodsCount += bean.wanted
                addMoney(bean.price + bean.freight, bean.wanted)
                // The label switches to "unselect all" only when every row in data is ticked.
                shoppingCartCount ++
                if (shoppingCartCount == shoppingCartAdapter?.data?.size){
                    (findViewById<TextView>(R.id.allText)).text = getString(R.string.unselect_all)
                    (findViewById<TextView>(R.id.allText)).isSelected = true
                }
            }else{
                // Unticking always resets the select-all label, since the list is no longer fully
                // ticked.
                shoppingCartCount --
                shoppingCartGoodsCount -= bean.wanted
                lissMoney(bean.price + bean.freight,bean.wanted)
                (findViewById<TextView>(R.id.allText)).text = getString(R.string.select_all)
                (findViewById<TextView>(R.id.allText)).isSelected = false
            }
            setDetermineTextView()
        }
        // The +/- buttons send changeWanted, with stockId as orderId, and leave bean.wanted
        // unchanged until the reply arrives. Adding needs wanted < amount and removing needs
        // wanted > 1, which keeps the quantity within 1..amount.
        shoppingCartAdapter?.setOnItemChildClickListener { adapter, view, position ->
            commodityIndex = position
            val bean = shoppingCartAdapter.data[position] as MineAuctionResponse.DataBean
            if (view.id == R.id.addCommodity){
                if (bean.wanted < bean.amount){
                    val request = DeleteOrderRequest()
                    request.orderId = (shoppingCartAdapter.data[position] as MineAuctionResponse.DataBean).stockId
                    presenter.changeWanted(request,this)
                }
            }else if (view.id == R.id.lessCommodity){
                if (bean.wanted > 1){
                    val request = DeleteOrderRequest()
                    request.orderId = (shoppingCartAdapter.data[position] as MineAuctionResponse.DataBean).stockId
                    // "THROW" marks a decrease; the add request leaves action unset.
                    request.action = "THROW"
                    presenter.changeWanted(request,this)
                }
            }
        }
        (findViewById<RecyclerView>(R.id.recyclerview)).adapter = shoppingCartAdapter
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        (findViewById<TextView>(R.id.allText)).setOnClickListener(this)
        (findViewById<TextView>(R.id.rightText)).setOnClickListener(this)
        (findViewById<TextView>(R.id.deleteButton)).setOnClickListener(this)
        (findViewById<TextView>(R.id.determineTextView)).setOnClickListener(this)
        (findViewById<ImageView>(R.id.iconBack)).setOnClickListener(this)

        // Same first-page query as the "shopCart" reload: page 1, 10 rows.
        val request = MineAuctionRequest()
        request.pageSize = 10
        request.pageNumber = 1
        request.type = "PLANT_GRASS"
        request.status = "ALL"
        request.item = "DIRECT"
        presenter.mine(request, this)
    }

    override fun createBasePresenter(): ShoppingCartPresenter {
        return ShoppingCartPresenter()
    }

    override fun showProgressView() {
    }

    override fun hideProgressView() {
    }

    /**
     * Replies are told apart by type. A reply that matches neither specific type but is a
     * BaseResponse falls to the last branch.
     */
    override fun success(response: Any?) {
        if (response is MineAuctionResponse){
            if (response.code == 200){
                shoppingCartAdapter.setNewData(response.data)
            }else{
                showCenterToast(response.msg)
            }
        }else if (response is ShoppingCartResponse){
            if (response.code == 200){
                // Skips the reply when the stored position is no longer inside the current data,
                // for example after the list has been reloaded with fewer rows.
                if(shoppingCartAdapter.data.size <= commodityIndex){
                    return
                }
                val bean = shoppingCartAdapter.data[commodityIndex] as MineAuctionResponse.DataBean
                if (bean.isCheck){
                    // Totals change only for ticked rows. The goods count moves by the full
                    // difference, while the money moves by one unit of price + freight. Example:
                    // wanted 2→3, price 10, freight 2 gives a count of 1, goods +1 and money
                    // +12.00.
                    val count = response.data.wanted - bean.wanted
                    shoppingCartGoodsCount += count
                    if (count > 0){
                        addMoney(bean.price + bean.freight, 1)
                    }else{
                        lissMoney(bean.price + bean.freight, 1)
                    }
                    setDetermineTextView()
                }
                // The visible quantity label is written directly instead of rebinding the row.
                val tv = shoppingCartAdapter.getViewByPosition(findViewById(R.id.recyclerview),commodityIndex,R.id.quantityTextView)

                (tv as TextView).text = response.data.wanted.toString()
                // The bean is updated last, because the difference above needs the old wanted.
                bean.wanted = response.data.wanted
            }else{
                showCenterToast(response.msg)
            }
        }else if (response is BaseResponse){
            // The message is always shown. On code 200 the totals are reset and the same reload
            // path as the "shopCart" event runs directly.
            showCenterToast(response.msg)
            if (response.code == 200){
                shoppingCartCount = 0
                shoppingCartGoodsCount = 0
                (findViewById<TextView>(R.id.moneyTextView)).text = "0.00"
                setDetermineTextView()
                onEventBusMessage("shopCart")
            }
        }
    }

    /**
     * Errors are ignored, so the list and totals stay as they were.
     */
    override fun failed(throwable: Throwable?) {
    }
    /**
     * Number of ticked rows; it is compared with data size to drive the select-all label.
     */
    private var shoppingCartCount = 0
    /**
     * Sum of wanted over ticked rows; both footer labels and settlement use it.
     */
    private var shoppingCartGoodsCount = 0
    private fun setDetermineTextView(){
        (findViewById<TextView>(R.id.determineTextView)).text = getString(R.string.Settlement) +"（${shoppingCartGoodsCount}）"
        (findViewById<TextView>(R.id.deleteCount)).text = getString(R.string.total) + shoppingCartGoodsCount + getString(R.string.Piece)
    }
    /**
     * The money text is the running total itself. Its current text is parsed, then money × count
     * (computed with scale 2) is added and the result is written back with scale 2. For this
     * reason every reset writes "0.00" and never an empty string.
     */
    private fun addMoney(money : Double,count :Int){
        (findViewById<TextView>(R.id.moneyTextView)).text = BigDecimalUtils.add((findViewById<TextView>(R.id.moneyTextView)).text.toString(), BigDecimalUtils.mul(money,count,2),2)
    }
    /**
     * Same as addMoney, but the product is subtracted from the shown total.
     */
    private fun lissMoney(money : Double,count :Int){
        (findViewById<TextView>(R.id.moneyTextView)).text = BigDecimalUtils.sub((findViewById<TextView>(R.id.moneyTextView)).text.toString(), BigDecimalUtils.mul(money,count,2),2)
    }
    override fun onClick(v: View) {
        if (v.id == R.id.allText) {
            // When the label is selected, this is "unselect all": ticked rows are cleared and
            // their wanted is taken off the goods count.
            if ((findViewById<TextView>(R.id.allText)).isSelected){
                for (i in shoppingCartAdapter.data) {
                    if (i.isCheck) {
                        i.isCheck = !i.isCheck
                        (findViewById<TextView>(R.id.moneyTextView)).text = "0.00"
                        shoppingCartGoodsCount -= i.wanted
                    }
                }
                shoppingCartCount = 0
                (findViewById<TextView>(R.id.allText)).text = getString(R.string.select_all)
            }else{
                // Otherwise only unticked rows with amount > 0 are ticked and added. The row count
                // is then recounted, not incremented, because rows that were already ticked stay
                // as they are.
                for (i in shoppingCartAdapter.data) {
                    if (!i.isCheck && i.amount > 0) {
                        i.isCheck = !i.isCheck
                        addMoney(i.price + i.freight,i.wanted)
                        shoppingCartGoodsCount += i.wanted

                    }
                }
                (findViewById<TextView>(R.id.allText)).text = getString(R.string.unselect_all)
                shoppingCartCount = shoppingCartAdapter.data.count { it.isCheck }
            }
            (findViewById<TextView>(R.id.allText)).isSelected = !(findViewById<TextView>(R.id.allText)).isSelected
            shoppingCartAdapter.notifyDataSetChanged()
            setDetermineTextView()
        }else if (v.id == R.id.determineTextView){
            // Collects the ticked beans. With none ticked nothing happens; otherwise the list, the
            // money text and the goods count go to SettlementActivity.
            val list : ArrayList<MineAuctionResponse.DataBean > = ArrayList()
            for (i in shoppingCartAdapter.data) {
                if (i.isCheck){
                    list.add(i)
                }
            }
            if (list.size <= 0){
                return
            }
            SettlementActivity.execute(this,list,(findViewById<TextView>(R.id.moneyTextView)).text.toString(),shoppingCartGoodsCount)
        }else if(v.id == R.id.rightText){
            // Toggles edit mode. Hiding the group shows the delete count and delete button and
            // switches the label to "carry out"; showing it restores the normal footer.
            if((findViewById<Group>(R.id.group)).visibility == View.VISIBLE){
                (findViewById<Group>(R.id.group)).visibility = View.GONE
                (findViewById<TextView>(R.id.deleteCount)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.deleteButton)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.deleteCount)).text = "共计${shoppingCartGoodsCount}件"
                (findViewById<TextView>(R.id.rightText)).text = getString(R.string.carry_out)
            }else{
                (findViewById<Group>(R.id.group)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.deleteCount)).visibility = View.GONE
                (findViewById<TextView>(R.id.deleteButton)).visibility = View.GONE
                (findViewById<TextView>(R.id.rightText)).text = getString(R.string.edit)
            }
        }else if (v.id == R.id.deleteButton){
            // Deleting works only in edit mode (group GONE) and sends the stockIds of ticked rows.
            // With none ticked, no request is made.
            if((findViewById<Group>(R.id.group)).visibility == View.GONE){
                val list = BuyerRequest()
                for (i in shoppingCartAdapter.data) {
                    if (i.isCheck){
                        list.list.add(i.stockId)
                    }
                }
                if (list.list.size <= 0){
                    return
                }
                presenter.deleteOrder(list,this)
            }
        }else if(v.id == R.id.iconBack){
            finish()
        }
    }
}
