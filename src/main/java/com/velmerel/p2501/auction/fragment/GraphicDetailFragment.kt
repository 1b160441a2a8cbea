/*
 * Fills the graphic detail tab of an auction item from a GetOneItemResponse.DataBean: category,
 * preservation status, theme, introduction, an image grid and a set of name/value labels.
 * onCreateView tells the base fragment to initialise its widgets. setWidgetData looks up every
 * view through getView(), so it may only run once the view exists, and before that its !! calls
 * throw. Tapping an image opens ViewPagerActivity over the full image list, starting at the tapped
 * position.
 */
package com.velmerel.p2501.auction.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BaseFragment
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.GraphicInfoAdapter
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.service.vo.GetOneItemResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils

import java.util.ArrayList

class GraphicDetailFragment: BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before delegating to the base class, so the flag is already in place while
        // super.onCreateView builds the view.
        setNeedInitWidget(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    fun setWidgetData(data: GetOneItemResponse.DataBean) {
        getView()!!.findViewById<TextView>(R.id.category).setText(data.cateName)
        getView()!!.findViewById<TextView>(R.id.save_status).setText(CommonUtils.getSaveStatusString(data.preservation))
        // A null or empty theme name shows the graphic_no string instead.
        if (StringUtils.isEmpty(data.getThemeName())) {
            getView()!!.findViewById<TextView>(R.id.theme).setText(getString(com.velmerel.p2501.R.string.graphic_no))
        } else {
            getView()!!.findViewById<TextView>(R.id.theme).setText(data.getThemeName())
        }
        getView()!!.findViewById<TextView>(R.id.introduce).setText(data.getIntroduce())
        if (!StringUtils.isEmpty(data.getImages())) {
            // Images arrive as one semicolon-separated string, so "a.jpg;b.jpg" yields two entries
            // and each becomes one item in the list.
            val split = data.getImages()!!.split(";");
            val graphicInfoAdapter = GraphicInfoAdapter(
                com.velmerel.p2501.R.layout.graphic_img_item,
                split
            )
            graphicInfoAdapter.setOnItemClickListener { adapter, view, position ->
                val arrayList = ArrayList<String>()
                for (videoListBean in split) arrayList.add(videoListBean)
                // activity!! throws if the fragment has been detached by the time an image is
                // tapped.
                ViewPagerActivity.execute(
                    activity!!,
                    arrayList,
                    position
                )
            }
            getView()!!.findViewById<RecyclerView>(R.id.graphicInformationList)
                .setAdapter(graphicInfoAdapter)
        }
        val paramArray: List<GetOneItemResponse.DataBean.ParamArrayBean?>? = data.getParamArray()
        if (paramArray != null && paramArray.isNotEmpty()) {
            // Existing rows are cleared first, so calling setWidgetData again replaces the labels
            // instead of appending a second set. With a null or empty parameter list, the old rows
            // are left as they were.
            getView()!!.findViewById<LinearLayout>(R.id.labelContainer).removeAllViews()
            for (paramBean in data.getParamArray()!!) {
                // Each parameter gets its own inflated label row holding its name and value.
                val view = View.inflate(getActivity(), com.velmerel.p2501.R.layout.layout_label_item, null)
                val name: TextView = view.findViewById<TextView>(R.id.labelName)
                val values: TextView = view.findViewById<TextView>(R.id.labelContent)
                name.setText(paramBean.getName())
                values.setText(paramBean.getValue())
                getView()!!.findViewById<LinearLayout>(R.id.labelContainer).addView(view)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_graphic_detail_frgament
    }
    companion object {
        fun newInstance():GraphicDetailFragment{
            val bidRecordFragment = GraphicDetailFragment()
            val bundle = Bundle()
            bidRecordFragment.arguments = bundle
            return bidRecordFragment
        }
    }
}
