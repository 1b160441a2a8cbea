/*
 * Pager adapter whose pages are the fragments added so far, in the order they were added.
 */
package com.velmerel.p2501.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** ViewPager adapter over the fragments added with [addFragment]. */
class BaseFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = ArrayList<Fragment>()

    /**
     * Uses the child fragment manager, for pagers inside a fragment.
     */
    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    /**
     * Adding a page after the pager is attached also needs notifyDataSetChanged, which this method
     * does not call.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
