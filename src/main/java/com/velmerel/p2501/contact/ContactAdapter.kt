/*
 * Shows ContactBean entries in a RecyclerView, each row with a name and a picture, and passes row
 * taps to the listener given at construction. The adapter owns its list: addAll replaces the whole
 * contents and redraws every row, while the two add overloads insert one entry and notify only
 * that slot.
 */
package com.velmerel.p2501.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.message.ContactsActivity
import com.velmerel.p2501.utils.CommonUtils

class ContactAdapter(private val mContext: Context, private val onItemClickListener: ContactsActivity.OnItemClickListener) : RecyclerView.Adapter<ContactAdapter.MyRecycleHolder>() {
    private val contactBeanList: ArrayList<ContactBean> = ArrayList()
    /**
     * Replaces rather than appends, so after the call the list holds exactly the given beans.
     */
    fun addAll(beans: List<ContactBean>) {
        if (contactBeanList.size > 0) {
            contactBeanList.clear()
        }
        contactBeanList.addAll(beans)
        notifyDataSetChanged()
    }

    /**
     * The position must lie in 0..size, otherwise ArrayList throws IndexOutOfBoundsException
     * before any notification.
     */
    fun add(bean: ContactBean, position: Int) {
        contactBeanList.add(position, bean)
        notifyItemInserted(position)
    }

    fun add(bean: ContactBean) {
        contactBeanList.add(bean)
        // After appending, the new entry sits at size - 1; with 3 entries before, slot 3 is
        // notified.
        notifyItemInserted(contactBeanList.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRecycleHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycle_item_layout, parent, false)
        return MyRecycleHolder(view)
    }

    /**
     * Both guards return without binding, so the holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: MyRecycleHolder, position: Int) {
        if (contactBeanList.size == 0) {
            return
        }
        if (contactBeanList.size <= position) {
            return
        }
        val bean = contactBeanList[position]
        holder.tv_name.setText(bean.name)
        // The listener receives the position and bean captured at bind time.
        holder.container.setOnClickListener(View.OnClickListener {
            onItemClickListener.onItemClick(position, bean)
        })
        Helper.loadCardImg(mContext, holder.iv_img, CommonUtils.getImageViewAddress(bean.url, 1), R.drawable.default_user_icon)
    }

    override fun getItemCount(): Int {
        return contactBeanList.size
    }

    /**
     * Looks up the row views once per holder; the inflated layout must contain all three ids.
     */
    class MyRecycleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView
        val iv_img: ImageView
        val container: LinearLayout

        init {
            tv_name = itemView.findViewById(R.id.tv_name)
            iv_img = itemView.findViewById(R.id.iv_img)
            container = itemView.findViewById(R.id.container)
        }
    }
}
