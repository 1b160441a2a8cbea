/*
 * Drives a three-tab home screen: a ViewPager of recommend, follow and circle pages whose tab
 * headers and swipe position are kept in step. Clicking a header sets the pager page and
 * highlights that header. Swiping to a page calls performClick on the matching header, so both
 * paths share one highlight routine. The follow tab and the activity icon first check for a stored
 * USER_ID and show a re-login dialog when it is empty. Otherwise the activity icon opens a filter
 * popup that starts one of two NFC screens, depending on the chosen index.
 */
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
    /**
     * Parallel lists where index i holds a page class and its title. Their order must match the
     * pager indices 0, 1 and 2 that the click handlers and onPageSelected use.
     */
    private val fragmentList = ArrayList<Class<*>>()
    private val tabList = ArrayList<String>()

    companion object {
        // Attaches an empty Bundle as arguments, so arguments is non-null even though nothing is
        // stored in it.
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

        // The insertion order fixes the page index: recommend is 0, follow is 1 and circle is 2.
        fragmentList.add(RecommendFragment::class.java)
        fragmentList.add(FollowFragment::class.java)
        fragmentList.add(CircleFragment::class.java)

        tabList.add(getString(R.string.recommend))
        tabList.add(getString(R.string.follow))
        tabList.add(getString(R.string.circle))

        fragmentAdapter = HomeFragmentAdapter(childFragmentManager, fragmentList, tabList)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = fragmentAdapter
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        // With three pages and a limit of 2, every other page is within reach of any selected
        // page, so all three pages stay retained.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2

        requireView().findViewById<ImageView>(R.id.searchIcon).setOnClickListener {
            SearchActivity.execute(activity!!)
        }
        requireView().findViewById<RelativeLayout>(R.id.recommendContainer).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            setImageViewVisible(
                requireView().findViewById(R.id.recommendImg),
                requireView().findViewById(R.id.recommendText)
            )
        }
        // The follow tab needs a logged-in user; otherwise ask to log in again
        requireView().findViewById<RelativeLayout>(R.id.followContainer).setOnClickListener {
            // When the user id is empty, the handler neither changes the pager page nor the
            // highlight. Both dialog listeners start RegisterActivity.reLogin, unlike reLogin()
            // below, where the first listener only dismisses.
            if (StringUtils.isEmpty(MmkvDataUtil.instance.getString("USER_ID"))) {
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
                    requireView().findViewById(R.id.followImg),
                    requireView().findViewById(R.id.followText)
                )
                // Changing to a different page fires onPageSelected(1), which clicks this
                // container again. The second pass sets the same page, which ViewPager does not
                // report as a new selection, so the calls stop there.
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.circleContainer).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
            setImageViewVisible(
                requireView().findViewById(R.id.circleImg),
                requireView().findViewById(R.id.circleText)
            )
        }
        // Runs before the page listener is added, so this initial highlight of page 0 is not
        // echoed through onPageSelected.
        requireView().findViewById<RelativeLayout>(R.id.recommendContainer).performClick()
        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Routes swipes through the header click handlers so the highlight logic lives in
                // one place. Any position other than 0, 1 or 2 falls back to the recommend header.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            requireView().findViewById<RelativeLayout>(R.id.recommendContainer)
                                .performClick()
                        }

                        1 -> {
                            requireView().findViewById<RelativeLayout>(R.id.followContainer)
                                .performClick()
                        }

                        2 -> {
                            requireView().findViewById<RelativeLayout>(R.id.circleContainer)
                                .performClick()
                        }

                        else -> {
                            requireView().findViewById<RelativeLayout>(R.id.recommendContainer)
                                .performClick()
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })


        // Uses the same USER_ID check as the follow tab but calls reLogin(), so the user can
        // dismiss without being sent to login.
        requireView().findViewById<ImageView>(R.id.activityIcon).setOnClickListener {
            if (StringUtils.isEmpty(MmkvDataUtil.instance.getString("USER_ID"))) {
                reLogin()
                return@setOnClickListener
            }
            // The popup is anchored to the activity icon. An index of 0 opens TagViewer, and any
            // other index, including negatives, opens NfcListActivity.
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
            }).showPopupWindow(requireView().findViewById(R.id.activityIcon))
        }
    }

    /**
     * Builds the re-login dialog with tinted text from color_ff493b. The first listener passed to
     * show only closes the dialog. The second starts RegisterActivity.reLogin and then closes it.
     */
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
        // Clears bold and hides the indicator on all three headers first. This leaves exactly one
        // header highlighted, whichever header was highlighted before.
        requireView().findViewById<TextView>(R.id.recommendText).paint.setFakeBoldText(false)
        requireView().findViewById<TextView>(R.id.followText).paint.setFakeBoldText(false)
        requireView().findViewById<TextView>(R.id.circleText).paint.setFakeBoldText(false)
        requireView().findViewById<ImageView>(R.id.recommendImg).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.followImg).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.circleImg).visibility = View.INVISIBLE
        visibleView.visibility = View.VISIBLE
        view.paint.setFakeBoldText(true)
        // setFakeBoldText only changes the Paint flag and does not request a redraw, so each title
        // is invalidated to make the bold change show.
        requireView().findViewById<TextView>(R.id.circleText).invalidate()
        requireView().findViewById<TextView>(R.id.followText).invalidate()
        requireView().findViewById<TextView>(R.id.recommendText).invalidate()
        view.invalidate()
    }

    /**
     * Callback that HomeFilterDialog receives. The fragment's implementation maps the chosen
     * filterIndex to the activity it starts.
     */
    interface FilterCategoryListener {
        fun filterCategory(filterIndex: Int)
    }
}
