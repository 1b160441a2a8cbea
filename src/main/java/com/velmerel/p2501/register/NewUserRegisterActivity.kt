/*
 * Runs a sign-up screen that reads username, phone number, SMS code and password, and sends
 * check-username, send-code and register requests through the presenter, passing itself as the
 * callback view. Replies come back through success, which acts on the runtime type of the
 * response. A successful register stores the returned user fields in MMKV and opens the home
 * screen. A successful code send starts a 60-second countdown on the get-code button. The areaCode
 * field is shared state: the area dialog writes it, and all three requests read it when they are
 * built.
 */
package com.velmerel.p2501.register

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.dialog.MenuDialog
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.service.vo.CheckUserNameRequest
import com.velmerel.p2501.service.vo.CheckUserNameResponse
import com.velmerel.p2501.service.vo.RegisterRequest
import com.velmerel.p2501.service.vo.RegisterResponse
import com.velmerel.p2501.service.vo.SendSmsCodeRequest
import com.velmerel.p2501.service.vo.SendSmsCodeResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils
import com.jaeger.library.StatusBarUtil
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class NewUserRegisterActivity : BasePresenterActivity<BaseView, RegisterPresenter<BaseView>>(), BaseView {

    companion object {
        /**
         * Starts this screen from the given activity with a bare intent that carries no extras.
         */
        fun execute(activity: Activity) {
            Intent(activity, NewUserRegisterActivity::class.java).apply {
                activity.startActivity(this)
            }

        }
    }

    /**
     * Starts true and is set only from a check-username reply: 200 gives true, any other code
     * gives false.
     */
    private var userNameValid = true
    /**
     * Built on the first successful code send and kept afterwards; range and interval are cold, so
     * each later subscription starts the count again from 1.
     */
    private var timer: Observable<String>? = null
    /**
     * Starts equal to the value the dialog assigns for its first entry, so a request sent without
     * opening the dialog matches choosing that entry.
     */
    var areaCode = ""

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }


    /**
     * Response types other than the three checked here are ignored.
     */
    override fun success(response: Any) {
        if(response is RegisterResponse) {
            // Only code 200 counts as success; any other code shows the server message and keeps
            // the user on this screen.
            if(response.code==200) {
                // If data is null nothing is stored, but the app still goes to home and finishes.
                response.data?.apply {
                    MmkvDataUtil.instance.apply {
                        saveString("USER_ID", userId)
                        saveString("PHONE_NUMBER", mobile)
                        saveString("username", username)
                        saveString("USER_AVATAR", avatarPath)
                    }
                }
                HomeActivity.execute(this)
                // Finishing removes this screen, so pressing back from home does not return to the
                // form.
                finish()
            } else {
                showCenterToast(response.msg)
            }

        } else if(response is SendSmsCodeResponse) {
            if(response.code==200) {
                showCenterToast(response.msg)
                // The label is set to 60 at once because the zipped stream's first value arrives
                // only after one second.
                findViewById<TextView>(R.id.getCodeBtn).apply {
                    text = getString(R.string.resend, "${60}")
                }

                findViewById<TextView>(R.id.getCodeBtn).apply {
                    setTextColor(ContextCompat.getColor(this@NewUserRegisterActivity,
                            R.color.color_afafaf))
                }

                findViewById<TextView>(R.id.getCodeBtn).apply {
                    isEnabled = false
                }

                if(timer == null) {
                    // zipWith pairs each range value with an interval tick, and interval waits one
                    // period before its first tick. The range ends after 60 values, so the zip
                    // completes at about 60 seconds.
                    timer = Observable.range(1,60).zipWith(Observable.interval(1, TimeUnit.SECONDS),
                            object : BiFunction<Int, Long, String> {
                        override fun apply(t1: Int, l: Long): String {
                            // t1 runs from 1 to 60, so the labels read 59 down to 0; for example,
                            // the tenth tick shows 50.
                            return getString(R.string.resend, "${60-t1}")
                        }
                    })
                }

                // timer cannot be null here because it is assigned just above when missing. The
                // Consumer writes each label, and the Action restores the button's colour, text
                // and enabled state.
                subscribeForTimer(timer!!, Consumer {
                    findViewById<TextView>(R.id.getCodeBtn).apply {
                        text = it
                    }
                }, Action {
                    findViewById<TextView>(R.id.getCodeBtn).apply {
                        setTextColor(ContextCompat.getColor(this@NewUserRegisterActivity,
                                R.color.color_f9b41f))
                    }

                    findViewById<TextView>(R.id.getCodeBtn).apply {
                        text = getString(R.string.get_verify_code)
                    }

                    findViewById<TextView>(R.id.getCodeBtn).apply {
                        isEnabled = true
                    }
                })

            } else {
                showCenterToast(response.msg)
            }
        } else if(response is CheckUserNameResponse) {
            // The server message is shown whatever the result; only the code decides
            // userNameValid.
            showCenterToast(response.msg)
            userNameValid = response.code == 200
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }

    /**
     * The base class gets its presenter from this hook.
     */
    override fun createBasePresenter(): RegisterPresenter<BaseView> {
        return RegisterPresenter()
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_new_user_register)
    }

    override fun setStatusBar() {
        // Alpha 0 gives a fully white status bar, and light mode switches it to dark icons so they
        // stay visible.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Both password fields share one 20-character limit, so any accepted password is 6 to 20
        // characters long.
        var filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        findViewById<CleanableEditText>(R.id.password).apply {
            setFilters(filters)
        }

        findViewById<CleanableEditText>(R.id.confirmPassword).apply {
            setFilters(filters)
        }
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<TextView>(R.id.theAreaCodeTextView).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The order of these entries must match the position mapping in onSelected
                    // below.
                    with(ArrayList<String>(), {
                        add(getString(R.string.China) + " +86")
                        add(getString(R.string.Japan) + " +81")
                        add(getString(R.string.English) + " +1")

                        MenuDialog.Builder(this@NewUserRegisterActivity)
                                .setCancel("取消")
                                .setList(this)
                                .setListener(object : MenuDialog.OnListener {
                                    override fun onSelected(
                                        dialog: Dialog?,
                                        position: Int,
                                        text: String
                                    ) {
                                        this@NewUserRegisterActivity.findViewById<TextView>(R.id.theAreaCodeTextView).apply {
                                            // The label shows the whole chosen entry, including
                                            // its "+81"-style suffix.
                                            this.text = text
                                        }

                                        // Position 0 gives "", position 1 gives "81", and any
                                        // other position gives "1".
                                        if(position == 0) {
                                            areaCode = ""
                                        } else if(position == 1) {
                                            areaCode = "81"
                                        } else {
                                            areaCode = "1"
                                        }
                                    }

                                    // Cancelling keeps the previous areaCode and label.
                                    override fun onCancel(dialog: Dialog?) {

                                    }
                                })
                                .setGravity(Gravity.BOTTOM)
                                .setAnimStyle(R.style.BottomAnimStyle)
                                .show()
                    })
                }
            })
        }

        findViewById<TextView>(R.id.registerAndLoginBtn).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The checks run in order: username, both passwords non-empty, match, length,
                    // then verify code. The first failure shows a toast and stops.
                    val validUserName = !StringUtils.isEmpty(this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.userName).text.toString())
                    val validVerifyCode = !StringUtils.isEmpty(this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.verifyCode).text.toString())
                    val pwd = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.password).text.toString()
                    val confirmPwd = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.confirmPassword).text.toString()
                    val validPwd = !StringUtils.isEmpty(this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.password).text.toString())
                    val validConfirmPwd = !StringUtils.isEmpty(this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.confirmPassword).text.toString())
                    // pwdMatch already requires non-empty values, but empty passwords are rejected
                    // earlier, so this check fails only on a real mismatch, such as "abc123"
                    // against "abc124".
                    val pwdMatch = validPwd && validConfirmPwd && confirmPwd == pwd
                    if(!validUserName) {
                        showCenterToast(R.string.user_name_can_not_empty)
                        return
                    }

                    if(StringUtils.isEmpty(pwd) || StringUtils.isEmpty(confirmPwd)) {
                        showCenterToast(R.string.invalid_password)
                        return
                    }


                    if(!pwdMatch) {
                        showCenterToast(R.string.password_not_equals)
                        return
                    }

                    // Both passwords are equal at this point, so checking one length is enough;
                    // "12345" would fail here.
                    if(pwd.length < 6 || confirmPwd.length < 6) {
                        showCenterToast(getString(R.string.password_length_error))
                        return
                    }

                    if(!validVerifyCode) {
                        showCenterToast(getString(R.string.invalid_verify_code))
                        return
                    }

                    // The fields are read again from the views, not from the locals checked above.
                    var request = RegisterRequest()
                    request.apply {
                        username = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.userName).text.toString()
                        mobile = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.phoneNumber).text.toString()
                        smsCode = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.verifyCode).text.toString()
                        password = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.password).text.toString()
                        confirmPassword = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.confirmPassword).text.toString()
                        // This needs the qualifier: inside apply, a bare areaCode would refer to
                        // the request's own property.
                        areaCode = this@NewUserRegisterActivity.areaCode
                    }

                    presenter.register(request, this@NewUserRegisterActivity)
                }
            })
        }

        findViewById<LinearLayout>(R.id.iconBack).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        findViewById<TextView>(R.id.getCodeBtn).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val phoneNumber = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.phoneNumber).text.toString()

                    // The phone number is sent as typed, with no local check. The button stays
                    // enabled until a successful reply disables it for the countdown.
                    var request = SendSmsCodeRequest().apply {
                        action = "register"
                        mobile = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.phoneNumber).text.toString()
                        // The qualifier reads the activity's areaCode, not the request's own
                        // property of the same name.
                        areaCode = this@NewUserRegisterActivity.areaCode
                    }
                    presenter.sendCode(request, this@NewUserRegisterActivity)
                }
            })
        }

        findViewById<TextView>(R.id.checkUsername).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val username  = this@NewUserRegisterActivity.findViewById<CleanableEditText>(R.id.userName).text.toString()
                    // An empty name is rejected before any network call.
                    if(StringUtils.isEmpty(username)) {
                        showCenterToast(getString(R.string.user_name_can_not_empty))
                        return
                    }

                    val request = CheckUserNameRequest().apply {
                        // this.username names the request's property, because the local val has
                        // the same name.
                        this.username = username
                        this.areaCode = this@NewUserRegisterActivity.areaCode
                    }

                    presenter.checkUserName(request, this@NewUserRegisterActivity)
                }
            })
        }
    }
}
