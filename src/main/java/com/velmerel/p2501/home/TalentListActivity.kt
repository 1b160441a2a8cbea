/*
 * Full-screen list of talent entries with a back button that closes the screen. BaseActivity's
 * hooks set the layout, wire the back icon, and fill a RecyclerView through TalentAdapter. Other
 * screens open it with execute.
 */
package com.velmerel.p2501.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.home.adapter.TalentAdapter

class TalentListActivity : BaseActivity() {
    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_talent_list)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(ViewIds.iconBack).setOnClickListener {
            finish()
        }
    }

    override fun initWidget() {
        super.initWidget()
        // Seven identical "===" items, so the list always draws seven rows from
        // layout_talent_item.
        val datalist = ArrayList<String>()
        datalist.add("===")
        datalist.add("===")
        datalist.add("===")
        datalist.add("===")
        datalist.add("===")
        datalist.add("===")
        datalist.add("===")
        val adatper = TalentAdapter(R.layout.layout_talent_item,datalist)
        val talentList = findViewById<RecyclerView>(ViewIds.talentList)
        talentList.setAdapter(adatper)
        // The error layout is attached after the adapter is set on the list.
        adatper.setEmptyView(View.inflate(this,R.layout.layout_error_view,null))

    }

    companion object{
        /**
         * Launches with a bare explicit intent and no extras, so this screen needs no input from
         * the caller.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, TalentListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
