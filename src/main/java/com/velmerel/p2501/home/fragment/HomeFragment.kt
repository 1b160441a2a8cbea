package com.velmerel.p2501.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.velmerel.p2501.BaseFragment
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.home.SearchActivity
import com.velmerel.p2501.home.adapter.HomeFragmentAdapter
import com.velmerel.p2501.nfc.NfcListActivity
import com.velmerel.p2501.nfc.TagViewer
import com.velmerel.p2501.register.RegisterActivity
import com.velmerel.p2501.ui.HomeFilterDialog
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils

class HomeFragment : BaseFragment() {

    private lateinit var fragmentAdapter: HomeFragmentAdapter
    private val fragmentList = ArrayList<Class<*>>()
    private val tabList = ArrayList<String>()

    companion object {
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_home_frgament
    }

    override fun initWidget() {
        super.initWidget()

        fragmentList.add(RecommendFragment::class.java)
        fragmentList.add(FollowFragment::class.java)
        fragmentList.add(CircleFragment::class.java)

        tabList.add(getString(R.string.recommend))
        tabList.add(getString(R.string.follow))
        tabList.add(getString(R.string.circle))

        fragmentAdapter = HomeFragmentAdapter(childFragmentManager, fragmentList, tabList)
        requireView().findViewById<ViewPager>(R.ViewIds.viewPager).adapter = fragmentAdapter
        requireView().findViewById<ViewPager>(R.ViewIds.viewPager).currentItem = 0
        requireView().findViewById<ViewPager>(R.ViewIds.viewPager).offscreenPageLimit = 2

        requireView().findViewById<ImageView>(R.ViewIds.searchIcon).setOnClickListener {
            SearchActivity.execute(activity!!)
        }
        requireView().findViewById<RelativeLayout>(R.ViewIds.recommendContainer).setOnClickListener {
            requireView().findViewById<ViewPager>(R.ViewIds.viewPager).currentItem = 0
            setImageViewVisible(
                requireView().findViewById(R.ViewIds.recommendImg),
                requireView().findViewById(R.ViewIds.recommendText)
            )
        }
        // The follow tab needs a logged-in user; otherwise ask to log in again
        requireView().findViewById<RelativeLayout>(R.ViewIds.followContainer).setOnClickListener {
            if (StringUtils.isEmpty(MmkvDataUtil.getInstance().getString("USER_ID"))) {
                val context = activity!!
                val commonDialog = CommonDialog(
                    context,
                    getString(R.string.please_re_login),
                    getString(R.string.tip),
                    getString(R.string.see_later),
                    getString(R.string.imm_login),
                    ContextCompat.getColor(activity!!, R.color.color_ff493b)
                )
                commonDialog.show(View.OnClickListener {
                    RegisterActivity.reLogin(activity!!)

                    commonDialog.dialog.dismiss()
                }, View.OnClickListener {
                    RegisterActivity.reLogin(activity!!)

                    commonDialog.dialog.dismiss()
                })
            } else {
                setImageViewVisible(
                    requireView().findViewById(R.ViewIds.followImg),
                    requireView().findViewById(R.ViewIds.followText)
                )
                requireView().findViewById<ViewPager>(R.ViewIds.viewPager).currentItem = 1
            }
        }
        requireView().findViewById<RelativeLayout>(R.ViewIds.circleContainer).setOnClickListener {
            requireView().findViewById<ViewPager>(R.ViewIds.viewPager).currentItem = 2
            setImageViewVisible(
                requireView().findViewById(R.ViewIds.circleImg),
                requireView().findViewById(R.ViewIds.circleText)
            )
        }
        requireView().findViewById<RelativeLayout>(R.ViewIds.recommendContainer).performClick()
        requireView().findViewById<ViewPager>(R.ViewIds.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            requireView().findViewById<RelativeLayout>(R.ViewIds.recommendContainer)
                                .performClick()
                        }

                        1 -> {
                            requireView().findViewById<RelativeLayout>(R.ViewIds.followContainer)
                                .performClick()
                        }

                        2 -> {
                            requireView().findViewById<RelativeLayout>(R.ViewIds.circleContainer)
                                .performClick()
                        }

                        else -> {
                            requireView().findViewById<RelativeLayout>(R.ViewIds.recommendContainer)
                                .performClick()
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })


        requireView().findViewById<ImageView>(R.ViewIds.activityIcon).setOnClickListener {
            if (StringUtils.isEmpty(MmkvDataUtil.getInstance().getString("USER_ID"))) {
                reLogin()
                return@setOnClickListener
            }
            HomeFilterDialog(activity!!, object : FilterCategoryListener {
                override fun filterCategory(filterIndex: Int) {
                    when (filterIndex) {
                        0 -> {
                            startActivity(
                                Intent(
                                    activity!!,
                                    TagViewer::class.java
                                )
                            )
                        }

                        else -> {
                            startActivity(
                                Intent(
                                    activity!!,
                                    NfcListActivity::class.java
                                )
                            )
                        }
                    }
                }
            }).showPopupWindow(requireView().findViewById(R.ViewIds.activityIcon))
        }
    }

    fun reLogin() {
        val commonDialog = CommonDialog(
            activity!!,
            getString(R.string.please_re_login),
            getString(R.string.tip),
            getString(R.string.see_later),
            getString(R.string.imm_login),
            ContextCompat.getColor(activity!!, R.color.color_ff493b)
        )
        commonDialog.show(View.OnClickListener {
            commonDialog.dialog.dismiss()
        }, View.OnClickListener {
            RegisterActivity.reLogin(activity!!)

            commonDialog.dialog.dismiss()
        })
    }

    // Highlights the selected tab: shows its indicator and bolds its title
    fun setImageViewVisible(visibleView: ImageView, view: TextView) {
        requireView().findViewById<TextView>(R.ViewIds.recommendText).paint.setFakeBoldText(false)
        requireView().findViewById<TextView>(R.ViewIds.followText).paint.setFakeBoldText(false)
        requireView().findViewById<TextView>(R.ViewIds.circleText).paint.setFakeBoldText(false)
        requireView().findViewById<ImageView>(R.ViewIds.recommendImg).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.ViewIds.followImg).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.ViewIds.circleImg).visibility = View.INVISIBLE
        visibleView.visibility = View.VISIBLE
        view.paint.setFakeBoldText(true)
        requireView().findViewById<TextView>(R.ViewIds.circleText).invalidate()
        requireView().findViewById<TextView>(R.ViewIds.followText).invalidate()
        requireView().findViewById<TextView>(R.ViewIds.recommendText).invalidate()
        view.invalidate()
    }

    interface FilterCategoryListener {
        fun filterCategory(filterIndex: Int)
    }
}
