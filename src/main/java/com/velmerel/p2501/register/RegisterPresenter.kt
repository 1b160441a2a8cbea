/*
 * Sends nine kinds of request from a view and reports each result back to it: login, phone
 * binding, SMS code, captcha login, registration, user name check, mobile verification, password
 * reset and password login. Every public method takes the same path. It reads the view from the
 * weak reference wrView and shows a progress indicator. It flattens the typed request into a map
 * with MapUtils.objToMap and hands that map and the activity to a dedicated model object. Finally
 * it passes an OnFinishListener that hides the progress indicator, then forwards either the
 * response to success or the throwable to failed. The view is the only state the methods share,
 * and wrView must already be set before any of them is called.
 */
package com.velmerel.p2501.register

import com.velmerel.p2501.BasePresenter
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.model.BindingPhoneImp
import com.velmerel.p2501.model.CaptchaLoginImp
import com.velmerel.p2501.model.CheckUserNameImp
import com.velmerel.p2501.model.LoginByPasswordImp
import com.velmerel.p2501.model.LoginImp
import com.velmerel.p2501.model.RegisterImp
import com.velmerel.p2501.model.ResetPasswordImp
import com.velmerel.p2501.model.SendCodeImp
import com.velmerel.p2501.model.VerifyMobileImp
import com.velmerel.p2501.service.vo.BindingPhoneRequest
import com.velmerel.p2501.service.vo.CaptchaRequest
import com.velmerel.p2501.service.vo.CheckUserNameRequest
import com.velmerel.p2501.service.vo.LoginByPasswordRequest
import com.velmerel.p2501.service.vo.LoginRequest
import com.velmerel.p2501.service.vo.RegisterRequest
import com.velmerel.p2501.service.vo.ResetPasswordRequest
import com.velmerel.p2501.service.vo.SendSmsCodeRequest
import com.velmerel.p2501.service.vo.VerifyMobileRequest
import com.velmerel.p2501.utils.MapUtils

/**
 * T is bounded by BaseView, so the progress, success and failed calls made below are available on
 * the view the base presenter holds.
 */
class RegisterPresenter<T : BaseView> : BasePresenter<T>() {

    // 提供登录方法
    fun login(request: LoginRequest, authType: String, activity: BasePresenterActivity<*, *>) {
        // When the weakly held view has already been released, the method returns without showing
        // progress or sending anything, so no listener fires for that call.
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // The model objects are built from this map, not from the typed request, so only what
            // objToMap puts into it reaches them.
            val map = MapUtils.objToMap(request)
            // authType is passed through unchanged next to the map; login and binding are the only
            // methods here that take it.
            LoginImp(activity, map, authType).loginIn(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    // Progress is hidden before the result is delivered, so whatever the view does
                    // in success starts with the indicator already gone.
                    wrView!!.get()!!.hideProgressView()
                    // success and failed are shared by all nine methods and take Any? and
                    // Throwable, so the view cannot tell from the call alone which request
                    // finished.
                    wrView!!.get()!!.success(response)
                }

                // Failure keeps the same order as success: hide the indicator first, then hand the
                // throwable to the view as received.
                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Binding a phone uses the same guard, progress and callback steps as login, with
     * BindingPhoneImp carrying out the request.
     */
    fun binding(request: BindingPhoneRequest, authType: String, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            BindingPhoneImp(activity, map, authType).binding(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    // 提供发送验证码方法
    fun sendCode(request: SendSmsCodeRequest, activity: BasePresenterActivity<*, *>) {
        // Sending a code takes no authType; the map and the activity are all SendCodeImp receives.
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            SendCodeImp(activity, map).sendCode(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Captcha login differs from login in taking no authType and in going through
     * CaptchaLoginImp.login instead of LoginImp.loginIn.
     */
    fun captchaLogin(request: CaptchaRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            CaptchaLoginImp(activity, map).login(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    // 提供注册方法
    fun register(request: RegisterRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            // The registration result goes to the view through success with no extra step here;
            // this presenter starts no login after it.
            RegisterImp(activity, map).register(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Even this check shows the progress indicator and keeps it up until its listener fires, like
     * every other request here.
     */
    fun checkUserName(request: CheckUserNameRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            CheckUserNameImp(activity, map).checkUserName(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Mobile verification follows the same steps, with VerifyMobileImp receiving the map built
     * from the request.
     */
    fun verifyMobile(request: VerifyMobileRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            VerifyMobileImp(activity, map).verifyMobile(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Nothing is added to the map here, so every value the reset needs must already be held in
     * ResetPasswordRequest.
     */
    fun resetPassword(request: ResetPasswordRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            ResetPasswordImp(activity, map).resetPassword(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Password login is a separate path from login: it takes no authType and goes through
     * LoginByPasswordImp.loginByPassword.
     */
    fun loginByPassword(request: LoginByPasswordRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            LoginByPasswordImp(activity, map).loginByPassword(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }
}
