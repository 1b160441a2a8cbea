/*
 * Shows a list of images full screen in a swipeable pager, one zoomable image per page. Callers
 * start it through execute with image paths and a zero-based start page, which travel as intent
 * extras. setRootView sets the layout. initWidget then reads the extras, fills the pager through
 * ImageViewAdapter, keeps a "current / total" label in step with the selected page, and wires the
 * back button and image taps to finish the activity.
 */
package com.velmerel.p2501.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.utils.CommonUtils
import com.bm.library.PhotoView

class ViewPagerActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys here must match the ones read in initWidget. The index is zero-based, so
         * 0 opens the first image.
         */
        fun execute(activity: Activity, imageList: ArrayList<String>, index: Int) {
            val intent = Intent(activity, ViewPagerActivity::class.java).apply {
                putExtra("IMAGE_LIST", imageList)
                putExtra("PAGE_INDEX", index)
            }
            activity.startActivity(intent)
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_view_pager)
    }

    /**
     * This looks up views in the layout set by setRootView, so it must run after that call.
     */
    override fun initWidget() {
        super.initWidget()
        val imageViewList = intent.getStringArrayListExtra("IMAGE_LIST")
        val imageViewPager: ViewPager = findViewById(R.id.imageViewPager)
        val imageViewAdapter = ImageViewAdapter(imageViewList, this)
        imageViewPager.adapter = imageViewAdapter
        val number: TextView = findViewById(R.id.number)
        // Page indicator, e.g. "1 / 5"
        number.text = String.format(
            "%s / %s",
            (imageViewPager.currentItem+1).toString(),
            imageViewList.size.toString()
        )
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<ViewPager>(R.id.imageViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Positions are zero-based, so selecting position 2 of 5 images shows "3 / 5".
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.number).text = String.format(
                    "%s / %s",
                    (position+1).toString(),
                    imageViewList.size.toString()
                )
            }
        })
        findViewById<ViewPager>(R.id.imageViewPager).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // The page-change listener is already attached, so moving the pager here also updates the
        // indicator. An index above the list size leaves the pager on its first page.
        val pageIndex = intent.getIntExtra("PAGE_INDEX", 0)
        if (pageIndex <= imageViewList.size) {
            imageViewPager.currentItem = pageIndex
        }
    }


    /**
     * Builds each page from one image path. The page view itself is the key object that ViewPager
     * passes back, which is why isViewFromObject compares by identity and destroyItem casts the
     * key to View.
     */
    private class ImageViewAdapter(private var imageViewList: ArrayList<String>, private var context: Context) : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            if (imageViewList.isNotEmpty()) {
                return imageViewList.size
            }
            return 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The page is inflated without a parent and added to the container by hand, because
            // instantiateItem must add its page to the container itself.
            val contentView: View = View.inflate(context , R.layout.scale_view_item, null)
            val imageView: PhotoView = contentView.findViewById<PhotoView>(R.id.photoView)
            imageView.enable()
            // Zoom is enabled on the page image and capped at four times its base scale.
            imageView.maxScale = 4f
            Helper.loadCardImgViewPager(context ,imageView ,
                CommonUtils.getImageViewAddress(imageViewList.get(position),3),
                R.drawable.default_shape
            )
            // Tapping the image closes the viewer
            imageView.setOnClickListener(object : View.OnClickListener {
                // The context is the activity passed in from initWidget, so this cast holds.
                override fun onClick(v: View?) {
                    (context as Activity).finish()
                }

            })
            container.addView(contentView)
            return contentView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
