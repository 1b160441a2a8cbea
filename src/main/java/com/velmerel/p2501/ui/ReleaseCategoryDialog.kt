/*
 * Shows a two-list category picker as a popup that grows from its top-right corner and shrinks
 * back there. Clicking a parent on the left fills the right list with its children. Clicking a
 * named child sends the "parent>child" path and the child's id to the listener, then closes the
 * popup. delayInitView must run before either list works, and both click handlers share one
 * StringBuilder that holds the path.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.R
import com.velmerel.p2501.release.ReleaseCollectActivity.FilterCategoryListener
import com.velmerel.p2501.release.adapter.LeftAdapter
import com.velmerel.p2501.release.adapter.RightAdapter
import com.velmerel.p2501.service.vo.CatesResponse
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import razerdp.basepopup.BasePopupWindow

class ReleaseCategoryDialog(context: Context, private val filterDialog: FilterCategoryListener) :
    BasePopupWindow(context) {
    /**
     * These are assigned only in delayInitView, and the adapters stay unassigned when the data is
     * empty.
     */
    private lateinit var leftRecyclerView: RecyclerView
    private lateinit var rightRecycleView: RecyclerView
    private lateinit var leftAdapter: LeftAdapter
    private lateinit var rightAdapter: RightAdapter
    override fun onCreateShowAnimation(): Animation {
        // Passing true makes the set share its interpolator, so the deceleration applies to both
        // the scale and the fade.
        val set = AnimationSet(true)
        set.interpolator = DecelerateInterpolator()
        // Scales both axes from 0 to 1 around a pivot at the view's own right edge (x 1) and top
        // (y 0).
        set.addAnimation(getScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f))
        set.addAnimation(defaultAlphaAnimation)
        return set
    }

    override fun onCreateDismissAnimation(): Animation {
        val set = AnimationSet(true)
        set.interpolator = DecelerateInterpolator()
        set.addAnimation(getScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f))
        set.addAnimation(getDefaultAlphaAnimation(false))
        return set
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_release_category_dialog)
    }

    fun delayInitView(catesReponse: CatesResponse) {
        delayInit()
        leftRecyclerView = findViewById(R.id.leftList)
        rightRecycleView = findViewById(R.id.rightList)
        // With null or empty data the method returns before any adapter is created or attached, so
        // both lists stay empty.
        if (catesReponse.data.isNullOrEmpty()) {
            return
        }
       //将选择的类目记录到一个字符串里面，例如：服务行业>婚庆>婚纱摄影。每次点击左边类目的时候将清空数据
        val strAppend = StringBuilder()
        leftAdapter = LeftAdapter(R.layout.layout_category_item, catesReponse.data)
        // This handler reads rightAdapter, which is assigned further down. That works because a
        // click can only arrive after this method has returned.
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            leftAdapter.focusIndex = position
            leftAdapter.notifyDataSetChanged()
            val dataBean = leftAdapter.getItem(position)
            // A parent without children leaves both the right list and the path unchanged.
            if (dataBean != null && !dataBean.childList.isNullOrEmpty()) {
                val rightDatas: MutableList<CatesResponse.ChildDataBean> = ArrayList()
                val childDataBean = CatesResponse.ChildDataBean() //为占位添加属性，实际使用左边页面的标题就行了。所以右边页面的标题是空的
                childDataBean.cateName = ""
                // Clearing only non-empty text means the path always restarts here, so parent "A"
                // gives "A>".
                if (!StringUtils.isEmpty(strAppend.toString())) {
                    strAppend.clear()
                }
                strAppend.append(dataBean.cateName).append(">")
                // The blank entry goes first, so each child sits one position below its index in
                // childList.
                rightDatas.add(childDataBean)
                rightDatas.addAll(dataBean.childList!!)
                rightAdapter.setNewData(rightDatas)
            }
        }
        rightAdapter = RightAdapter(R.layout.layout_category_item, null)
        rightAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            rightAdapter.setFocusIndex(position)
            rightAdapter.notifyDataSetChanged()
            val childDataBean = rightAdapter.data[position]
            // The blank placeholder fails this check, so clicking it only moves the highlight.
            // Choosing child "B" after "A>" reports "A>B" with B's cateId.
            if (childDataBean != null && !StringUtils.isEmpty(childDataBean.cateName)) {
                strAppend.append(childDataBean.cateName)
                filterDialog.filterCategory(strAppend.toString(), childDataBean.cateId!!)
                dismiss()
            }
        }
        leftRecyclerView.setAdapter(leftAdapter)
        rightRecycleView.setAdapter(rightAdapter)
    }
}
