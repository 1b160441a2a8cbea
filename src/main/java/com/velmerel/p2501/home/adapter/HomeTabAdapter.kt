/*
 * Serves a fixed list of fragment instances built by the caller, returning the same instance for a
 * position each time the pager asks.
 */
package com.velmerel.p2501.home.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomeTabAdapter(
    fm: FragmentManager,
    private val fragmentList: ArrayList<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return if (fragmentList.isNotEmpty())
            fragmentList.size
        else
            0
    }

    /**
     * Without the superclass call the fragment is never detached when its page leaves the
     * offscreen range.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are kept alive, so nothing is destroyed here
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page counts as changed on notifyDataSetChanged.
        return POSITION_NONE
    }
}
