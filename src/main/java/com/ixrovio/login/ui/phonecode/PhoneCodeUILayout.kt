/*
 * Builds a phone login panel that switches between password login and verification-code login,
 * inflating its child views into itself and wiring them up in init. Text-change streams on the
 * phone and password fields, plus focus listeners, keep the clear icon, the show-password icon and
 * the submit button in step with the input. Each of those button updates goes through
 * checkPhoneValid, which can fire onPhoneValidListener once. The loginType field is the shared
 * state: the switch button flips it, updateLoginTypeLayout and focusInput read it, and the submit
 * button uses it to choose between onPwdLoginListener and onMessageSendListener. A host sets the
 * callback properties and later calls releaseListeners to drop them and dispose the streams.
 */
package com.ixrovio.login.ui.phonecode

import android.content.Context
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.tools.LoginTools
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SimpleObserver
import com.mivomex.common.util.ViewUtils
import com.mivomex.common.view.MobileEditText
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.widget.button.LuxButton

import io.reactivex.disposables.CompositeDisposable

/**
 * User actions reach the host only through nullable callback properties and setter methods. Only
 * the password callback carries a value; the host reads the phone number and area code back with
 * getMobile and getNationCode.
 */
class PhoneCodeUILayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /** 返回事件 */
    var onBackClickListener: (() -> Unit)? = null

    /** 输入手机号码格式检查式正确 */
    var onPhoneValidListener: (() -> Unit)? = null

    /** 密码登录 */
    var onPwdLoginListener: ((password: String) -> Unit)? = null

    /** 发送验证码 */
    var onMessageSendListener: (() -> Unit)? = null

    /** 切换登录方式 */
    var onSwitchTypeListener: (() -> Unit)? = null

    /**
     * Becomes true the first time checkPhoneValid passes and is never reset in this class.
     * onPhoneValidListener therefore fires at most once per instance, even though validation
     * reruns on every keystroke.
     */
    private var hasNotifiedPhoneValid = false

    /** 登录方式 1 密码登录 2 验证码登录 */
    private var loginType = LOGIN_TYPE_CODE
    // 在 releaseListeners 中清理
    private val disposables = CompositeDisposable()

    /**
     * Order matters here: the input streams and focus listeners are bound before
     * updateLoginTypeLayout and focusInput run, so the first focus request already goes through
     * the focus listeners. The view starts in code-login mode because loginType defaults to
     * LOGIN_TYPE_CODE.
     */
    init {
        AppMethodBeat.i(22154)
        LayoutInflater.from(context).inflate(R.layout.login_layout_phone_code, this, true)
        //阴影处理
        if (ProjectConfigServiceImpl.getBooleanSetting12(false)){
            findViewById<TextView>(R.id.tvBtnShadow).setBackgroundResource(R.color.transparent)
        }
        findViewById<LuxButton>(R.id.tvSureLogin).setAllStateColors(
            ProjectConfigServiceImpl.getIntArraySetting(
                intArrayOf(
                    Color.parseColor("#DF96FF"),
                    Color.parseColor("#644FFF")
                )
            )
        )
        findViewById<LuxButton>(R.id.tvSureLogin).setTextColor(
            ResourceUtil.getColor(
                ProjectConfigServiceImpl.getIntSetting3(R.color.color_B3FFFFFF)
            )
        )
        // 返回图标
        findViewById<TextView>(R.id.pcTitleBack).apply {
            IconFontUtils.applyIconFont(this)
            setOnClickListener {
                // Hides the keyboard attached to the phone field before notifying the host.
                KeyboardUtil.hideKeyboard(this@PhoneCodeUILayout.findViewById<MobileEditText>(R.id.etLoginPhone))
                onBackClickListener?.invoke()
            }
        }
        //光标样式
        ViewUtils.setCursorDrawable(findViewById(R.id.etLoginPhone), ResourceUtil.getDrawable(R.drawable.login_cursor_edit))
        //清除手机号码
        findViewById<TextView>(R.id.clearPhoneTv).apply {
            IconFontUtils.applyIconFont(this)
            setOnClickListener {
                // Clearing the text goes through the phone text stream, which hides this icon
                // again and disables the submit button because an empty number fails
                // checkPhoneValid.
                this@PhoneCodeUILayout.findViewById<MobileEditText>(R.id.etLoginPhone).text?.clear()
            }
        }
        //密码输入框光标
        ViewUtils.setCursorDrawable(findViewById(R.id.etLoginPassword), ResourceUtil.getDrawable(R.drawable.login_cursor_edit))
        findViewById<TextView>(R.id.cbExaminePwd).apply {
            // Starts with the closed-eye icon, matching isSelected being false.
            // togglePasswordVisibility swaps the icon together with the transformation method.
            IconFontUtils.applyIconFontRes(this, R.string.login_universe_eye_close)
            setOnClickListener {
                togglePasswordVisibility()
            }
        }
        bindInputListeners()
        //密码登录或者验证码切换按钮
        findViewById<TextView>(R.id.phoneLoginType).apply {
            setOnClickListener {
                // Flips between the two modes. onSwitchTypeListener runs before the layout is
                // rebuilt, but loginType is already updated, so isCodeLoginType reports the new
                // mode inside the callback.
                if (loginType == LOGIN_TYPE_CODE) {
                    loginType = LOGIN_TYPE_PWD
                } else {
                    loginType = LOGIN_TYPE_CODE
                }
                onSwitchTypeListener?.invoke()
                updateLoginTypeLayout()
                focusInput()
            }
        }
        // In password mode the host receives the password with leading and trailing characters up
        // to and including space trimmed, control characters included. In code mode no value is
        // passed, so the host reads getMobile and getNationCode itself.
        findViewById<LuxButton>(R.id.tvSureLogin).setOnClickListener {
            if (loginType == LOGIN_TYPE_PWD) {
                onPwdLoginListener?.invoke(findViewById<EditText>(R.id.etLoginPassword).text.toString().trim { it <= ' ' })
            } else {
                onMessageSendListener?.invoke()
            }
        }
        updateLoginTypeLayout()
        focusInput()
        AppMethodBeat.o(22154)
    }

    /** 是否为验证码登录方式 */
    val isCodeLoginType: Boolean
        get() = loginType == LOGIN_TYPE_CODE

    /** 获取当前输入手机号码，输入去空 */
    fun getMobile(): String? {
        AppMethodBeat.i(22124)
        val result = LoginTools.removeSpaces(findViewById<MobileEditText>(R.id.etLoginPhone).text)
        AppMethodBeat.o(22124)
        return result
    }

    /** 获取手机号码国际区号 */
    fun getNationCode(): String? {
        AppMethodBeat.i(22121)
        val result = LoginTools.getPhoneCode(findViewById<TextView>(R.id.tvPhonePrefix))
        AppMethodBeat.o(22121)
        return result
    }

    /** 隐藏键盘 */
    fun hideKeyboard() {
        AppMethodBeat.i(22127)
        KeyboardUtil.hideKeyboard(findViewById<MobileEditText>(R.id.etLoginPhone))
        AppMethodBeat.o(22127)
    }

    /** 校验手机号格式，首次校验通过时回调 onPhoneValidListener */
    fun checkPhoneValid(): Boolean {
        AppMethodBeat.i(22110)
        val mobile = LoginTools.removeSpaces(findViewById<MobileEditText>(R.id.etLoginPhone).text)
        // Only the exact prefix +86 gets the strict rule: after removing spaces, the number must
        // be exactly 11 characters and pass LoginTools.isPhoneNumber. Any other prefix, including
        // null or empty, accepts 5 or more characters with no further check. For example, 12345
        // passes under +44, but under +86 even an 11-character entry fails if isPhoneNumber
        // rejects it.
        val valid = if (TextUtils.equals(findViewById<TextView>(R.id.tvPhonePrefix).text, "+86")) {
            mobile.length == 11 && LoginTools.isPhoneNumber(mobile)
        } else {
            mobile.length >= 5
        }
        // Returns the result on every call, but notifies only on the first success.
        if (valid && !hasNotifiedPhoneValid) {
            onPhoneValidListener?.invoke()
            hasNotifiedPhoneValid = true
        }
        AppMethodBeat.o(22110)
        return valid
    }

    private fun bindInputListeners() {
        AppMethodBeat.i(21840)
        // 手机号输入处理：显示/隐藏清除按钮，验证码登录时刷新提交按钮，密码登录时校验并自动聚焦
        RxTextView.textChanges(findViewById<MobileEditText>(R.id.etLoginPhone))
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : SimpleObserver<CharSequence>() {
                override fun onNext(charSequence: CharSequence) {
                    AppMethodBeat.i(21813)
                    // The clear icon needs both focus and non-empty text. GONE removes its space
                    // from the layout.
                    findViewById<TextView>(R.id.clearPhoneTv).visibility =
                        if (findViewById<MobileEditText>(R.id.etLoginPhone).isFocused && !TextUtils.isEmpty(charSequence)) View.VISIBLE else View.GONE
                    if (isCodeLoginType) {
                        refreshSubmitButton()
                    } else {
                        // In password mode, typing a valid number while the phone field has focus
                        // moves focus to the password field automatically. The focus check keeps
                        // this from happening when the text changes while another field has focus.
                        if (findViewById<MobileEditText>(R.id.etLoginPhone).isFocused && checkPhoneValid()) {
                            findViewById<MobileEditText>(R.id.etLoginPhone).clearFocus()
                            findViewById<EditText>(R.id.etLoginPassword).requestFocus()
                        }
                        refreshSubmitButton()
                    }
                    AppMethodBeat.o(21813)
                }
            })
        // 密码输入处理：显示/隐藏可见按钮并刷新提交按钮
        RxTextView.textChanges(findViewById<EditText>(R.id.etLoginPassword))
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : SimpleObserver<CharSequence>() {
                override fun onNext(charSequence: CharSequence) {
                    AppMethodBeat.i(21821)
                    super.onNext(charSequence)
                    // INVISIBLE rather than GONE keeps the eye icon's space reserved in the
                    // password row.
                    findViewById<TextView>(R.id.cbExaminePwd).visibility =
                        if (findViewById<EditText>(R.id.etLoginPassword).isFocused && !TextUtils.isEmpty(charSequence)) View.VISIBLE else View.INVISIBLE
                    refreshSubmitButton()
                    AppMethodBeat.o(21821)
                }
            })
        // 手机号焦点变化：清除按钮的显示逻辑
        findViewById<MobileEditText>(R.id.etLoginPhone).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            AppMethodBeat.i(21828)
            findViewById<TextView>(R.id.clearPhoneTv).visibility =
                if (hasFocus && !TextUtils.isEmpty(findViewById<MobileEditText>(R.id.etLoginPhone).text)) View.VISIBLE else View.GONE
            AppMethodBeat.o(21828)
        }
        // 密码焦点变化：可见按钮的显示逻辑
        findViewById<EditText>(R.id.etLoginPassword).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            AppMethodBeat.i(21831)
            findViewById<TextView>(R.id.cbExaminePwd).visibility =
                if (hasFocus && !TextUtils.isEmpty(findViewById<EditText>(R.id.etLoginPassword).text)) View.VISIBLE else View.INVISIBLE
            AppMethodBeat.o(21831)
        }
        AppMethodBeat.o(21840)
    }

    private fun refreshSubmitButton() {
        AppMethodBeat.i(21845)
        // Because checkPhoneValid is called here, any refresh can fire onPhoneValidListener. For
        // example, in password mode a valid phone with a password that fails
        // LoginTools.isPasswordValid gives enable = false. In code mode the phone check alone
        // decides.
        val base = checkPhoneValid()
        val enable = if (loginType == LOGIN_TYPE_PWD) {
            base && LoginTools.isPasswordValid(findViewById<EditText>(R.id.etLoginPassword).text)
        } else base
        findViewById<LuxButton>(R.id.tvSureLogin).apply {
            isEnabled = enable
            // When enabled, the button and its shadow are at full opacity and the text uses the
            // white color resource passed through ProjectConfigServiceImpl. When disabled, the
            // button is at 0.5, the shadow at 0.3, and the text uses the translucent white.
            if (enable) {
                alpha = 1f
                setTextColor(ResourceUtil.getColor(ProjectConfigServiceImpl.getIntSetting7(R.color.white)))
                this@PhoneCodeUILayout.findViewById<TextView>(R.id.tvBtnShadow).alpha = 1f
            } else {
                alpha = 0.5f
                setTextColor(ResourceUtil.getColor(ProjectConfigServiceImpl.getIntSetting7(R.color.color_B3FFFFFF)))
                this@PhoneCodeUILayout.findViewById<TextView>(R.id.tvBtnShadow).alpha = 0.3f
            }
        }
        AppMethodBeat.o(21845)
    }

    private fun togglePasswordVisibility() {
        AppMethodBeat.i(22112)
        // isSelected on the eye icon is the only record of whether the password is shown. True
        // selects plain text and the open-eye icon.
        findViewById<TextView>(R.id.cbExaminePwd).isSelected = !findViewById<TextView>(R.id.cbExaminePwd).isSelected
        if (findViewById<TextView>(R.id.cbExaminePwd).isSelected) {
            findViewById<EditText>(R.id.etLoginPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
            findViewById<TextView>(R.id.cbExaminePwd).apply {
                IconFontUtils.applyIconFontRes(this, R.string.login_universe_eye_open)
            }
        } else {
            findViewById<EditText>(R.id.etLoginPassword).transformationMethod = PasswordTransformationMethod.getInstance()
            findViewById<TextView>(R.id.cbExaminePwd).apply {
                IconFontUtils.applyIconFontRes(this, R.string.login_universe_eye_close)
            }
        }
        findViewById<EditText>(R.id.etLoginPassword).postInvalidate()
        // After the transformation method is swapped, the cursor is placed at the end of the text.
        // An empty field gives position 0.
        val passwordText: CharSequence = findViewById<EditText>(R.id.etLoginPassword).text ?: ""
        Selection.setSelection(
            passwordText as? Spannable,
            passwordText.length
        )
        AppMethodBeat.o(22112)
    }

    /**
     * Both branches hide the error text and show the submit container and switch button. They
     * differ in the password row, the forget-password link, the switch label and the submit label.
     */
    fun updateLoginTypeLayout() {
        AppMethodBeat.i(21843)
        if (loginType == LOGIN_TYPE_PWD) {
            findViewById<ConstraintLayout>(R.id.layoutPassword).visibility = View.VISIBLE
            findViewById<TextView>(R.id.phoneLoginError).visibility = View.GONE
            findViewById<FrameLayout>(R.id.sureContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.phoneLoginType).visibility = VISIBLE
            findViewById<TextView>(R.id.phoneLoginType).text = context.getString(R.string.login_verification_login)
            findViewById<TextView>(R.id.phoneForgetPassword).visibility = View.VISIBLE
            findViewById<LuxButton>(R.id.tvSureLogin).text = "登录"
        } else {
            findViewById<ConstraintLayout>(R.id.layoutPassword).visibility = View.GONE
            findViewById<TextView>(R.id.phoneLoginError).visibility = View.GONE
            findViewById<FrameLayout>(R.id.sureContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.phoneLoginType).visibility = VISIBLE
            findViewById<TextView>(R.id.phoneLoginType).text = context.getString(R.string.login_password_login)
            findViewById<TextView>(R.id.phoneForgetPassword).visibility = View.GONE
            findViewById<LuxButton>(R.id.tvSureLogin).text = "获取验证码"
        }
        AppMethodBeat.o(21843)
    }

    fun setCountryCode(countryCode: String?) {
        AppMethodBeat.i(22118)
        findViewById<TextView>(R.id.tvPhonePrefix).text = countryCode
        val isChina = TextUtils.equals(countryCode, "+86")
        // The phone field allows 13 characters for +86 and 17 otherwise. The button is refreshed
        // because validity depends on the prefix just set.
        findViewById<MobileEditText>(R.id.etLoginPhone).setMaxLength(if (isChina) 13 else 17)
        refreshSubmitButton()
        AppMethodBeat.o(22118)
    }

    fun setLoginErrorText(message: String) {
        AppMethodBeat.i(22130)
        // An empty message hides the error line instead of showing an empty row.
        // updateLoginTypeLayout also hides it on every mode switch.
        findViewById<TextView>(R.id.phoneLoginError)?.text = message
        findViewById<TextView>(R.id.phoneLoginError)?.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        AppMethodBeat.o(22130)
    }

    /** 获取焦点并弹出键盘 */
    private fun focusInput() {
        AppMethodBeat.i(22115)
        // In password mode, focus goes to the phone field until it holds a valid number, and to
        // the password field after that. Code mode always targets the phone field. The
        // checkPhoneValid call here can also fire onPhoneValidListener.
        if (loginType == LOGIN_TYPE_PWD) {
            if (!checkPhoneValid()) {
                findViewById<MobileEditText>(R.id.etLoginPhone).requestFocus()
                KeyboardUtil.showKeyboard(findViewById<MobileEditText>(R.id.etLoginPhone))
            } else {
                findViewById<EditText>(R.id.etLoginPassword).requestFocus()
                KeyboardUtil.showKeyboard(findViewById<EditText>(R.id.etLoginPassword))
            }
        } else {
            findViewById<MobileEditText>(R.id.etLoginPhone).requestFocus()
            KeyboardUtil.showKeyboard(findViewById<MobileEditText>(R.id.etLoginPhone))
        }
        AppMethodBeat.o(22115)
    }

    /** 暴露国家区号点击监听给外部 */
    fun setOnPhonePrefixClickListener(listener: (() -> Unit)?) {
        AppMethodBeat.i(22136)
        // Each call replaces the previous click listener on the prefix view. Passing null still
        // installs a listener that only hides the keyboard.
        findViewById<TextView>(R.id.tvPhonePrefix).setOnClickListener {
            KeyboardUtil.hideKeyboard(it)
            listener?.invoke()
        }
        AppMethodBeat.o(22136)
    }

    /** 暴露忘记密码点击监听给外部 */
    fun setOnPwdForgetClickListener(listener: (() -> Unit)?) {
        AppMethodBeat.i(22139)
        // Each call replaces the previous click listener. Passing null leaves a listener that does
        // nothing.
        findViewById<TextView>(R.id.phoneForgetPassword).setOnClickListener {
            listener?.invoke()
        }
        AppMethodBeat.o(22139)
    }

    /** 释放监听 */
    fun releaseListeners() {
        AppMethodBeat.i(22149)
        onBackClickListener = null
        onPwdLoginListener = null
        onMessageSendListener = null
        onSwitchTypeListener = null
        // clear disposes both text-change subscriptions. The focus and click listeners set on the
        // child views are not removed here.
        disposables.clear()
        AppMethodBeat.o(22149)
    }

    companion object {
        /**
         * These values are only compared with each other inside this class. The doc comment on
         * loginType refers to these numbers.
         */
        private const val LOGIN_TYPE_PWD = 1
        private const val LOGIN_TYPE_CODE = 2
    }
}
