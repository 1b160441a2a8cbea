/*
 * Shows the buyer's order lists as eight swipeable pages under a scrollable tab strip. initView
 * builds the tab titles, a CommonNavigator that draws one title view per title plus one line
 * indicator, and a BaseFragmentAdapter holding one child fragment per tab. Title index and page
 * index must line up: the navigator count comes from the title array, while the pager count comes
 * from the fragments added. Title clicks set the ViewPager page directly, and ViewPagerHelper.bind
 * makes the indicator follow swipes.
 */
package com.velmerel.p2501.mine.fragment

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.velmerel.p2501.R
import com.velmerel.p2501.base.BaseFragmentAdapter
import com.velmerel.p2501.base.BaseLazyFragment
import com.velmerel.p2501.widget.indicators.LinePagerIndicator
import com.velmerel.p2501.widget.indicators.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MyBuyerFragment : BaseLazyFragment() {

    override fun getLayoutId(): Int {
        return R.layout.layout_buyer_frgament
    }

    /**
     * Left empty: all setup happens in initView, so this tab loads nothing extra when shown.
     */
    override fun initData() {

    }

    override fun initView() {
        // Position in this array is the page index. It must stay in the same order as the
        // addFragment calls below.
        val mTitles = arrayOf(getString(R.string.want_to_buy_goods), getString(R.string.want_to_buy_auction),getString(R.string.wait_paid),
            getString(R.string.to_be_delivered), getString(R.string.pending_receipt),getString(R.string.comment_), getString(R.string.beat_auction), getString(R.string.ended))
        val commonNavigator = CommonNavigator(activity)
        // With adjust mode off, titles keep their own width and the strip scrolls, instead of
        // squeezing all eight titles to fit.
        commonNavigator.setAdjustMode(false)
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // This count must equal the number of fragments added to baseFragmentAdapter, or
                // tabs and pages no longer match.
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = Color.parseColor("#000000")
                // Normal and selected colours are the same, so colour never marks the current tab;
                // the indicator line does.
                simplePagerTitleView.selectedColor = Color.parseColor("#000000")
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Jumps straight to the page without animation. The pager is looked up
                        // again on each click, so this only works while the fragment's view
                        // exists.
                        requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index, false)

                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // The 33dp width is converted to pixels. At a density of 3, for example, it
                // becomes 99px.
                indicator.lineWidth = UIUtil.dip2px(context, 33.0).toFloat()
                indicator.setColors(Color.parseColor("#F9A226"))
                return indicator
            }
        }
        val magicIndicator:MagicIndicator = requireView().findViewById(R.id.indicator)
        magicIndicator.navigator = commonNavigator
        val baseFragmentAdapter = BaseFragmentAdapter(this)
        // Each page gets three string arguments; the second is null for the first two tabs. Only
        // the third tab, wait_paid, uses BuyerFragment2.
        baseFragmentAdapter.addFragment(BuyerFragment1.execute("PLANT_GRASS",null,"DIRECT"))
        baseFragmentAdapter.addFragment(BuyerFragment1.execute("PLANT_GRASS",null,"AUCTION"))
        baseFragmentAdapter.addFragment(BuyerFragment2.execute("WIN_THE_BID","PENDING_PAYMENT","AUCTION"))
        baseFragmentAdapter.addFragment(BuyerFragment1.execute("WIN_THE_BID","PENDING_DELIVERY","AUCTION"))
        baseFragmentAdapter.addFragment(BuyerFragment1.execute("WIN_THE_BID","PENDING_RECEIPT","AUCTION"))
        baseFragmentAdapter.addFragment(BuyerFragment1.execute("WIN_THE_BID","PENDING_EVALUATE","AUCTION"))
        baseFragmentAdapter.addFragment(BuyerFragment1.execute("JOIN_AUCTION","ALL","AUCTION"))
        baseFragmentAdapter.addFragment(BuyerFragment1.execute("END","ALL","AUCTION"))
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = baseFragmentAdapter
        // Binding makes page scrolls drive the indicator. Clicks are handled by the title listener
        // above.
        ViewPagerHelper.bind(requireView().findViewById(R.id.indicator),requireView().findViewById(R.id.view_pager))
    }


}
