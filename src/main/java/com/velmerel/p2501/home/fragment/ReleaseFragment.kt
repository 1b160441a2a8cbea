/*
 * Declares a fragment that only names its layout resource, plus a factory that builds it with an
 * empty argument bundle.
 */
package com.velmerel.p2501.home.fragment

import android.os.Bundle

import com.velmerel.p2501.BaseFragment
import com.velmerel.p2501.R

class ReleaseFragment : BaseFragment() {

    companion object {
        fun newInstance(): ReleaseFragment {
            // Nothing is stored, but attaching an empty Bundle keeps the fragment's arguments
            // non-null.
            val args = Bundle()
            val fragment = ReleaseFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_release_frgament
    }
}
