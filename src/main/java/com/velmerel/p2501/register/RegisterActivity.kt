/*
 * Drives a sign-in screen that logs in with a phone number plus either an SMS code or a password,
 * or through third-party authorization with the UMeng share SDK for the SHARE_MEDIA QQ, WEIXIN and
 * SINA platforms. Click listeners build request objects and pass them to the presenter, which
 * reports back through success or failed. success branches on the response type; on code 200 it
 * saves the user fields with MmkvDataUtil, opens HomeActivity and finishes. Third-party sign-in
 * clears the old authorization, then fetches the platform profile and caches it in fields that a
 * later phone-binding request reads. A non-200 third-party login opens BindingPhonePopup, whose
 * callbacks request a binding SMS code and then submit the binding.
 */
package com.velmerel.p2501.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.service.vo.BindingPhoneRequest
import com.velmerel.p2501.service.vo.BindingResponse
import com.velmerel.p2501.service.vo.CaptchaRequest
import com.velmerel.p2501.service.vo.CaptchaResponse
import com.velmerel.p2501.service.vo.LoginByPasswordRequest
import com.velmerel.p2501.service.vo.LoginByPasswordResponse
import com.velmerel.p2501.service.vo.LoginRequest
import com.velmerel.p2501.service.vo.LoginResponse
import com.velmerel.p2501.service.vo.SendSmsCodeRequest
import com.velmerel.p2501.service.vo.SendSmsCodeResponse
import com.velmerel.p2501.ui.BindingPhonePopup
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.utils.MmkvDataUtil
import com.velmerel.p2501.utils.RxTimerUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import java.util.Locale

/**
 * 登录注册页
 */
class RegisterActivity : BasePresenterActivity<BaseView, RegisterPresenter<BaseView>>(), BaseView {

    // 验证码方式
    internal var sendCodeType: String? = null

    // 输入方式  1:短信验证码登录  ;2:密码登录
    private var loginInType: Int = 1
    /**
     * Flipped by each passwordLogin click; it starts false, so the performClick during setup puts
     * the screen in SMS-code mode and sets it to true.
     */
    private var isCodeLogin = false

    /**
     * Created only when a third-party LoginResponse is not 200; the popup callbacks and the
     * BindingResponse branch rely on it existing.
     */
    internal var bindingPhonePopup: BindingPhonePopup? = null

    var timer: Observable<String>? = null

    /**
     * Set from the authorized platform's name, then rewritten to "wechat" or "qq" for those two
     * platforms; while it is null or empty the popup sends neither the code request nor the
     * binding.
     */
    private var loginType: String? = null
    internal var isQuit = false
    /**
     * openid, gender, username and avatar are filled by authListener.onComplete and read later
     * when FETCH_DATA builds the binding request.
     */
    private var openid: String? = null
    private var gender: String? = null
    private var username: String? = null
    private var avatar: String? = null

    /**
     * Starts empty and is sent with every login, code and binding request built here; the popup
     * callback replaces it when the clicked name is an area code.
     */
    var areaCode: String = ""

    // 弹窗点击回调
    private val popupViewOnclickListener: PopupViewOnclickListener = object : PopupViewOnclickListener {
        // Dispatches on the string the popup passes: GET_CODE and FETCH_DATA are actions, "86",
        // "81" and "1" are area codes, and any other name is ignored.
        override fun onClick(name: String) {
            when (name) {
                "GET_CODE" -> {
                    val phoneNumber = bindingPhonePopup!!.phoneNumber.text.toString()

                    // Stops before sending when no third-party authorization has set loginType.
                    if (StringUtils.isEmpty(loginType)) return

                    val request = SendSmsCodeRequest()
                    request.action = "binding"
                    request.authType = loginType
                    request.setMobile(phoneNumber)
                    request.setAreaCode(areaCode)

                    // Marks the pending request so that a successful SendSmsCodeResponse updates
                    // the popup instead of only showing a toast.
                    sendCodeType = "binding"
                    presenter.sendCode(request, this@RegisterActivity)
                }
                "FETCH_DATA" -> {
                    val bindingPhoneRequest = BindingPhoneRequest()
                    bindingPhoneRequest.avatar = avatar
                    // Exactly "男" maps to 0; every other value, including null, maps to 1.
                    bindingPhoneRequest.setGender(if (gender == "男") 0 else 1)

                    bindingPhoneRequest.setAuthSecret(openid)
                    bindingPhoneRequest.setMobile(bindingPhonePopup!!.phoneNumber.text.toString())
                    bindingPhoneRequest.setSmsCode(bindingPhonePopup!!.verifyCode.text.toString())
                    bindingPhoneRequest.username = username
                    bindingPhoneRequest.setAreaCode(areaCode)

                    if(!StringUtils.isEmpty(loginType)){
                        presenter.binding(bindingPhoneRequest, loginType!!, this@RegisterActivity)
                    }
                }
                "86" -> {
                    // The clicked name itself becomes the area code, so "81" is sent as "81".
                    areaCode = name
                }
                "81" -> {
                    areaCode = name
                }
                "1" -> {
                    areaCode = name
                }
                else -> {
                }
            }
        }
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * A null response is ignored; each response type is matched by its runtime class, and the four
     * saveString calls run only when the response carries data.
     */
    override fun success(response: Any?) {
        response?.let {
            if (it is LoginResponse) {
                val loginData = it.data
                if (200 == it.code) {
                    if (loginData != null) {
                        MmkvDataUtil.instance.saveString("USER_ID", loginData.userId)
                        MmkvDataUtil.instance.saveString("PHONE_NUMBER", loginData.mobile)
                        MmkvDataUtil.instance.saveString("username", loginData.username)
                        MmkvDataUtil.instance.saveString("USER_AVATAR", loginData.avatarPath)
                    }
                    // 跳转到首页
                    HomeActivity.execute(this)
                    finish()
                } else {
                    // Every non-200 login builds a new popup and replaces the previous reference.
                    bindingPhonePopup = BindingPhonePopup(this, popupViewOnclickListener)
                    bindingPhonePopup!!.showPopupWindow()
                }
            } else if (it is BindingResponse) {
                if (it.code == 200) {
                    showCenterToast(it.msg)
                    // BindingResponse arrives only after FETCH_DATA, which is sent from the popup,
                    // so the popup is already set here.
                    bindingPhonePopup!!.dismiss()
                    val loginData = it.data

                    if (loginData != null) {
                        MmkvDataUtil.instance.saveString("USER_ID", loginData.userId)
                        MmkvDataUtil.instance.saveString("PHONE_NUMBER", loginData.mobile)
                        MmkvDataUtil.instance.saveString("username", loginData.username)
                        MmkvDataUtil.instance.saveString("USER_AVATAR", loginData.avatarPath)
                    }
                    // 跳转到首页
                    HomeActivity.execute(this)
                    finish()
                } else {
                    showCenterToast(it.msg)
                }
            } else if (it is SendSmsCodeResponse) {
                // The server message is shown whether or not the code is 200.
                showCenterToast(it.msg)

                if (200 == it.code) {
                    if ("binding" == sendCodeType) {
                        bindingPhonePopup?.setUi()
                    }
                }
            } else if (it is CaptchaResponse) {
                if (200 == it.code) {
                    val loginData = it.data
                    if (loginData != null) {
                        MmkvDataUtil.instance.saveString("USER_ID", loginData.userId)
                        MmkvDataUtil.instance.saveString("PHONE_NUMBER", loginData.mobile)
                        MmkvDataUtil.instance.saveString("username", loginData.username)
                        MmkvDataUtil.instance.saveString("USER_AVATAR", loginData.avatarPath)
                    }
                    // 跳转到首页
                    HomeActivity.execute(this)
                    finish()
                } else {
                    showCenterToast(it.msg)
                }
            } else if (it is LoginByPasswordResponse) {
                if (200 == it.code) {
                    val loginData = it.data
                    if (loginData != null) {
                        MmkvDataUtil.instance.saveString("USER_ID", loginData.userId)
                        MmkvDataUtil.instance.saveString("PHONE_NUMBER", loginData.mobile)
                        MmkvDataUtil.instance.saveString("username", loginData.username)
                        MmkvDataUtil.instance.saveString("USER_AVATAR", loginData.avatarPath)
                    }
                    // 跳转到首页
                    HomeActivity.execute(this)
                    finish()
                } else {
                    showCenterToast(it.msg)
                }
            }
        }
    }

    /**
     * Every request failure is passed unchanged to handleError.
     */
    override fun failed(t: Throwable) {
        handleError(t)
    }

    override fun createBasePresenter(): RegisterPresenter<BaseView> {
        return RegisterPresenter()
    }

    override fun setRootView() {
        super.setRootView()

        // The layout is set after the base setup runs, before initWidget and setWidgetListener
        // look up views.
        setContentView(R.layout.activity_register)
    }

    /**
     * Assigned in initWidget; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var umShareAPI: UMShareAPI

    override fun initWidget() {
        super.initWidget()

        // 实现友盟登录授权
        umShareAPI = UMShareAPI.get(this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        // 点击登录
        findViewById<TextView>(R.id.loginBtn).setOnClickListener {
            val phoneNumber = findViewById<CleanableEditText>(R.id.phoneNumber).text.toString()
            val verCode = findViewById<CleanableEditText>(R.id.verifyCode).text.toString()
            // Only the second field is checked here; the toast names a code or a password
            // depending on the current mode, and the phone number is sent even if empty.
            if (StringUtils.isEmpty(verCode)) {
                if (loginInType == 1) {
                    showCenterToast(getString(R.string.invalid_verify_code))
                } else {
                    showCenterToast(getString(R.string.register_please_input_password))
                }
                return@setOnClickListener
            }

            if (loginInType == 1) {
                // 短信验证码
                val captchaRequest = CaptchaRequest()
                // Reads the same phone field again, giving the same value as phoneNumber.
                captchaRequest.setMobile(findViewById<CleanableEditText>(R.id.phoneNumber).text.toString())
                captchaRequest.setSmsCode(verCode)
                captchaRequest.setAreaCode(areaCode)
                presenter.captchaLogin(captchaRequest, this)
            } else {
                // 密码登录
                val loginByPasswordRequest = LoginByPasswordRequest()
                loginByPasswordRequest.setMobile(phoneNumber)
                // In password mode the verifyCode field holds the password.
                loginByPasswordRequest.setPassword(verCode)
                loginByPasswordRequest.setAreaCode(areaCode)
                presenter.loginByPassword(loginByPasswordRequest, this)
            }
        }

        findViewById<TextView>(R.id.newUserRegister).setOnClickListener {
            // new user register
            NewUserRegisterActivity.execute(this@RegisterActivity)
        }

        // Forces SMS-code mode without changing isCodeLogin.
        findViewById<LinearLayout>(R.id.codeLogin).setOnClickListener {
            loginInType = 1
            setUi(true)
        }

        findViewById<TextView>(R.id.passwordLogin).setOnClickListener {
            // Alternates modes: flag true switches to password mode and clears it, flag false
            // switches to SMS-code mode and sets it.
            if (isCodeLogin) {
                loginInType = 2
                setUi(false)
                isCodeLogin = false
            } else {
                loginInType = 1
                setUi(true)
                isCodeLogin = true
            }
        }

        // Runs the toggle once at setup so the initial mode, hints and filters are applied.
        findViewById<TextView>(R.id.passwordLogin).performClick()

        // Skips login and opens the home screen directly.
        findViewById<TextView>(R.id.justSee).setOnClickListener {
            HomeActivity.execute(this@RegisterActivity)
            finish()
        }

        findViewById<TextView>(R.id.getCodeBtn).setOnClickListener(RegisterActivitySetWidgetListenerClosure6(this))

        findViewById<TextView>(R.id.forgetPassword).setOnClickListener {
            ForgetPasswordActivity.execute(this@RegisterActivity)
        }

        // 点击输入框时滚动到底部
        findViewById<CleanableEditText>(R.id.phoneNumber).setOnClickListener {
            // Scrolls after the tap so the input area stays in view.
            changeScrollView()
        }

        // QQ登录
        findViewById<ImageView>(R.id.qqLogin).setOnClickListener {
            // Clears any stored authorization first; deleteAuthListener then requests the profile
            // again, so each tap authorizes afresh.
            umShareAPI.deleteOauth(this@RegisterActivity, SHARE_MEDIA.QQ, deleteAuthListener)
        }

        // 微信登录
        findViewById<ImageView>(R.id.weiXinLogin).setOnClickListener {
            umShareAPI.deleteOauth(this@RegisterActivity, SHARE_MEDIA.WEIXIN, deleteAuthListener)
        }

        // 微博登录
        findViewById<ImageView>(R.id.weiBoLogin).setOnClickListener {
            umShareAPI.deleteOauth(this@RegisterActivity, SHARE_MEDIA.SINA, deleteAuthListener)
        }

        // 选择区号
        findViewById<TextView>(R.id.theAreaCodeTextView).setOnClickListener(RegisterActivitySetWidgetListenerClosure12(this))
    }

    /**
     * Switches the visible controls, the passwordLogin label to the other mode's name, the phone
     * hint when the phone field is empty, and the input rules of the second field.
     */
    private fun setUi(isCodeLogin: Boolean) {
        if (isCodeLogin) {
            findViewById<TextView>(R.id.newUserRegister).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.forgetPassword).visibility = View.INVISIBLE
            findViewById<View>(R.id.view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.getCodeBtn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.passwordLogin).text = getString(R.string.password_login)
        } else {
            findViewById<TextView>(R.id.newUserRegister).visibility = View.VISIBLE
            findViewById<TextView>(R.id.forgetPassword).visibility = View.VISIBLE
            findViewById<View>(R.id.view).visibility = View.GONE
            findViewById<TextView>(R.id.getCodeBtn).visibility = View.GONE
            findViewById<TextView>(R.id.passwordLogin).text = getString(R.string.send_code_des)
        }

        if (StringUtils.isEmpty(findViewById<CleanableEditText>(R.id.phoneNumber).text.toString())) {
            if (isCodeLogin) {
                // 用户信息输入框设置
                findViewById<CleanableEditText>(R.id.phoneNumber).setHint(R.string.please_input_phone_number)
            } else {
                findViewById<CleanableEditText>(R.id.phoneNumber).setHint(R.string.please_input_phone_number_and_user_name)
            }
        }

        // Clearing the field first makes the following emptiness check pass, so the mode's input
        // type, hint and length filter are applied on every switch.
        findViewById<CleanableEditText>(R.id.verifyCode).setText("")
        if (StringUtils.isEmpty(findViewById<CleanableEditText>(R.id.verifyCode).text.toString())) {
            if (isCodeLogin) {
                findViewById<CleanableEditText>(R.id.verifyCode).setInputType(InputType.TYPE_CLASS_NUMBER)
                findViewById<CleanableEditText>(R.id.verifyCode).transformationMethod = null
                findViewById<CleanableEditText>(R.id.verifyCode).setHint(R.string.please_input_verify_code_number)
                // SMS-code mode allows at most 6 characters on a numeric keyboard and shows them
                // unmasked.
                val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                findViewById<CleanableEditText>(R.id.verifyCode).filters = filters
            } else {
                // Password mode allows at most 20 characters and masks them.
                val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                findViewById<CleanableEditText>(R.id.verifyCode).filters = filters
                findViewById<CleanableEditText>(R.id.verifyCode).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                findViewById<CleanableEditText>(R.id.verifyCode).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<CleanableEditText>(R.id.verifyCode).setHint(R.string.please_input_password_)
            }
        }
    }

    /**
     * A no-argument Handler posts to the current thread's looper; the 300 ms delay lets the layout
     * change before scrolling, and ScrollView clamps the target height to its bottom.
     */
    private fun changeScrollView() {
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                findViewById<ScrollView>(R.id.scrollView).scrollTo(0,
                        findViewById<ScrollView>(R.id.scrollView).height)
            }
        }, 300)
    }

    internal var authListener: UMAuthListener = object : UMAuthListener {
        // For SINA the account key is read from uid, for other platforms from unionid; profile
        // fields are cached for a possible binding step.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            loginType = platform.name

            openid = if (SHARE_MEDIA.SINA.name.lowercase(Locale.CHINA) == platform.getName()) {
                data["uid"]
            } else {
                data["unionid"]
            }

            gender = data["gender"]
            username = data["name"]
            avatar = data["iconurl"]

            val thirdPartyLoginDto = LoginRequest()
            thirdPartyLoginDto.setAuthSecret(openid)
            // WEIXIN becomes "wechat" and QQ becomes "qq"; any other platform keeps its enum name,
            // for example "SINA".
            when (platform.name) {
                "WEIXIN" -> {
                    loginType = "wechat"
                }
                "QQ" -> {
                    loginType = "qq"
                }
            }
            // loginType was assigned above, so the non-null assertion holds here.
            presenter.login(thirdPartyLoginDto, loginType!!, this@RegisterActivity)
        }

        // Cancelling authorization leaves the screen unchanged with no message.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {

        }

        // Authorization errors are not shown to the user.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // 授权异常
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }

    internal var deleteAuthListener: UMAuthListener = object : UMAuthListener {
        // Ignores the returned data and starts a new profile request with authListener, whose
        // onComplete sends the login.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>?) {
            // 还原授权，然后重新进行授权，获取到授权信息，再去进行登录和绑定
            umShareAPI.getPlatformInfo(this@RegisterActivity, platform, authListener)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards results so the SDK can finish authorization flows that returned to this
        // activity.
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SDK after the base teardown.
        umShareAPI.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        umShareAPI.onSaveInstanceState(outState)
    }

    /**
     * Double-press exit: the first press shows a hint and sets isQuit, and a second press while it
     * is set exits the app.
     */
    override fun onBackPressed() {
        if (!isQuit) {
            showCenterToast(getString(R.string.mutil_click_back_tip))
            isQuit = true
            // Each timer callback clears isQuit, so the window closes on the first tick, error or
            // completion.
            RxTimerUtil.timer(2, object : RxTimerUtil.IRxNext {
                override fun doNext(number: Long) {
                    isQuit = false
                }

                override fun doError() {
                    isQuit = false
                }

                override fun doComplete() {
                    isQuit = false
                }
            })
        } else {
            AppUtils.exitApp()
        }
    }

    companion object {
        /**
         * Opens this screen on top of the caller without extra data.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, RegisterActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Clears all stored MMKV values, so saved user fields are gone, then starts this screen as
         * the root of a new task.
         */
        fun reLogin(context: Context) {
            MmkvDataUtil.instance.getMmkv().clearAll()
            val intent = Intent(context, RegisterActivity::class.java)
            // CLEAR_TASK removes every other activity in the task, and NEW_TASK lets a Context
            // that is not an Activity start the screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }
}
