/*
 * Supplies pager pages by creating a fragment from each class in fragmentList when the pager asks
 * for it, with titles taken by index from tabList.
 */
package com.velmerel.p2501.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 首页主的底部页面列表
 * @property fragmentList ArrayList<Class<*>>
 * @property tabList List<String>
 * @constructor
 */
class HomeFragmentAdapter(
    fm: FragmentManager,
    private val fragmentList: ArrayList<Class<*>>,
    private val tabList: List<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // newInstance needs a public no-argument constructor, and each call builds a new fragment.
        return fragmentList[position].newInstance() as Fragment
    }

    override fun getCount(): Int {
        return if (fragmentList.isNotEmpty())
            fragmentList.size
        else
            0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // When tabList is non-empty it must have an entry at every fragment position.
        return if (tabList.isNotEmpty())
            tabList[position]
        else
            null
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE tells the pager that no existing page keeps its place, so
        // notifyDataSetChanged rebinds every page.
        return POSITION_NONE
    }
}
