/*
 * Final step of password recovery. It reads the new password twice and checks it. It then sends a
 * reset request built from the password and from the phone number, SMS code and area code that
 * execute passes in. setRootView registers the activity with the ActivityUtils app manager. A
 * reply with code 200 calls finishAllActivity on that manager. RegisterPresenter carries the
 * request, and replies arrive in success or failed.
 */
package com.velmerel.p2501.register

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.ResetPasswordRequest
import com.velmerel.p2501.service.vo.ResetPasswordResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.utils.ActivityUtils

/**
 * 重置密码页：手机号和验证码由忘记密码页带来
 */
class ResetPasswordActivity : BasePresenterActivity<BaseView, RegisterPresenter<BaseView>>(), BaseView {

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_reset_password)

        // Registering here lets the finishAllActivity call in success close this screen along with
        // the other screens registered with the manager.
        ActivityUtils.getAppManager().addActivity(this)
    }

    override fun createBasePresenter(): RegisterPresenter<BaseView> {
        return RegisterPresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if (response is ResetPasswordResponse) {
            // The server's message is shown for every ResetPasswordResponse, successful or not.
            // Only code 200 goes on to close the screens.
            showCenterToast(response.msg)
            if (response.code == 200) {
                // 关闭找回密码流程的页面
                ActivityUtils.getAppManager().finishAllActivity()
            }
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            val pwd = findViewById<CleanableEditText>(R.id.password).text.toString()
            val confirmPwd = findViewById<CleanableEditText>(R.id.confirmPassword).text.toString()
            // The checks run in order: empty fields, then mismatch, then length. So "abc" typed
            // twice fails on length, and "abcdef" against "abcdeg" fails on mismatch.
            if (pwd.isEmpty() || confirmPwd.isEmpty()) {
                showCenterToast(R.string.invalid_password)
                return@setOnClickListener
            }
            if (pwd != confirmPwd) {
                showCenterToast(R.string.password_not_equals)
                return@setOnClickListener
            }
            // Both strings are equal at this point, so checking one length covers both. Five
            // characters are refused and six pass.
            if (pwd.length < 6) {
                showCenterToast(getString(R.string.password_length_error))
                return@setOnClickListener
            }
            val request = ResetPasswordRequest()
            // Any extra missing from the intent becomes a null field on the request.
            request.mobile = intent.getStringExtra("PHONE_NUMBER")
            request.smsCode = intent.getStringExtra("SMS_CODE")
            request.areaCode = intent.getStringExtra("AREA_CODE")
            request.password = pwd
            request.confirmPassword = confirmPwd
            presenter.resetPassword(request, this)
        }
    }

    companion object {
        fun execute(activity: Activity, phoneNumber: String, smsCode: String, areaCode: String) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra("PHONE_NUMBER", phoneNumber)
            intent.putExtra("SMS_CODE", smsCode)
            intent.putExtra("AREA_CODE", areaCode)
            activity.startActivity(intent)
        }
    }
}
