/*
 * Offers a fixed list of four background templates and a button that starts picking one image from
 * the album. initWidget builds the template entries and binds them to a BackgroundAdapter. A tap
 * moves the single selected flag to the tapped entry and stores that entry in templateEntity. The
 * album button asks PermissionUtil for the storage write permission and opens the Matisse picker
 * with request code 11 only when the callback reports true. onActivityResult returns early for any
 * result other than RESULT_OK.
 */
package com.velmerel.p2501.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.adapter.BackgroundAdapter
import com.velmerel.p2501.service.vo.TemplateEntity
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.GlideLoadEngine
import com.velmerel.p2501.utils.PermissionUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

/**
 * 背景
 */
class BackgroundActivity : BaseActivity() {

    companion object {
        fun execute(activity: Activity) {
            val intent = Intent(activity, BackgroundActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Holds the template tapped most recently; it stays null until the first tap, even though the
     * first entry starts out flagged as selected.
     */
    private var templateEntity: TemplateEntity? = null

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_background)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.iconBack).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        findViewById<TextView>(R.id.uploadFromAlbum).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The picker opens only when the callback's flag is true; a false flag leaves
                    // the screen unchanged.
                    PermissionUtil.requestPermissions(
                        this@BackgroundActivity,
                        Consumer<Boolean> { aBoolean ->
                            if (aBoolean) {
                                // Image-only picker limited to one selection, with camera capture
                                // whose files are shared under the given FileProvider authority;
                                // the choice comes back to onActivityResult with request code 11.
                                Matisse.from(this@BackgroundActivity)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .maxSelectable(1)
                                    .captureStrategy(
                                        CaptureStrategy(true, "com.velmerel.p2501.FileProvider")
                                    )
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(GlideLoadEngine())
                                    .forResult(11)
                            }
                        },
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            })
        }
    }

    override fun initWidget() {
        super.initWidget()

        // Four fixed templates in display order; only the first starts selected, so exactly one
        // row shows as chosen.
        var templateList = arrayListOf<TemplateEntity>()
        var templateEntity1 = TemplateEntity()
        templateEntity1.templateSelected = true
        templateEntity1.templateName = "魔幻空间"
        // Each image address is built by CommonUtils.getImageViewAddress from a server-side path.
        templateEntity1.templateUrl = CommonUtils.getImageViewAddress("/file/resources/cabinet/bg/default2.jpg", 3)

        var templateEntity2 = TemplateEntity()
        templateEntity2.templateSelected = false
        templateEntity2.templateName = "神秘星球·深邃"
        templateEntity2.templateUrl = CommonUtils.getImageViewAddress("/file/resources/cabinet/bg/default3.jpg", 3)

        var templateEntity3 = TemplateEntity()
        templateEntity3.templateSelected = false
        templateEntity3.templateName = "神秘星球·焕蓝"
        templateEntity3.templateUrl = CommonUtils.getImageViewAddress("/file/resources/cabinet/bg/default1.jpg", 3)

        var templateEntity6 = TemplateEntity()
        templateEntity6.templateSelected = false
        templateEntity6.templateName = "魔法女孩"
        templateEntity6.templateUrl = CommonUtils.getImageViewAddress("/file/resources/cabinet/bg/default4.jpg", 3)

        templateList.add(templateEntity1)
        templateList.add(templateEntity2)
        templateList.add(templateEntity3)
        templateList.add(templateEntity6)

        val backgroundAdapter = BackgroundAdapter(R.layout.layout_background_item, templateList)
        backgroundAdapter.setOnItemClickListener { adapter, view, position ->
            for (template in templateList) {
                template.templateSelected = false
            }

            templateEntity = backgroundAdapter.getItem(position)
            if (templateEntity != null) {
                templateEntity!!.templateSelected = true
                // Redraws every row because both the previous and the new selection changed.
                backgroundAdapter.notifyDataSetChanged()
            }
        }

        val backgroundList = findViewById<RecyclerView>(R.id.backgroundList)
        backgroundList.adapter = backgroundAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that were cancelled or failed are ignored.
        if(resultCode != RESULT_OK) return



    }
}
