package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.adapter.BackgroundAdapter
import com.velmerel.p2501.service.vo.ChangeCabinetRequest
import com.velmerel.p2501.service.vo.ChangeCabinetResponse
import com.velmerel.p2501.service.vo.TemplateEntity
import com.velmerel.p2501.utils.CommonUtils

/** Cabinet template: pick the card frame of the treasures on show and save it with changeCabinet. */
open class TemplateActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {

    companion object {
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, TemplateActivity::class.java))
        }
    }

    protected open val values = arrayOf("CLASSIC", "RETRO", "SIMPLE")
    protected open val names = arrayOf(R.string.mine_template_classic, R.string.mine_template_retro, R.string.mine_template_simple)
    protected open val titleRes = R.string.template
    private val templateList = arrayListOf<TemplateEntity>()

    protected open fun imagePath(value: String) = "/file/resources/cabinet/template/${value.lowercase()}.jpg"

    protected open fun request(value: String) = ChangeCabinetRequest().apply { cardType = value }

    override fun createBasePresenter(): MinePresenter<BaseView> = MinePresenter()

    override fun showProgressView() = showProgress()

    override fun hideProgressView() = hideProgress()

    override fun success(response: Any?) {
        if (response is ChangeCabinetResponse) {
            showCenterToast(response.msg)
            if (200 == response.code) finish()
        }
    }

    override fun failed(throwable: Throwable?) = handleError(throwable)

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_cabinet_option)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<TextView>(R.id.titleText).text = getString(titleRes)
        for (i in values.indices) {
            templateList.add(TemplateEntity().apply {
                templateName = getString(names[i])
                templateUrl = CommonUtils.getImageViewAddress(imagePath(values[i]), 3)
                templateSelected = i == 0
            })
        }
        val adapter = BackgroundAdapter(R.layout.layout_background_item, templateList)
        adapter.setOnItemClickListener { _, _, position ->
            templateList.forEachIndexed { i, template -> template.templateSelected = i == position }
            adapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.optionList).adapter = adapter
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            val position = templateList.indexOfFirst { it.templateSelected }
            presenter.changeCabinet(request(values[position]), this)
        }
    }
}
