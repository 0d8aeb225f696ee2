/*
 * Builds the bind-mobile phone entry screen. It inflates a layout, styles the submit button, and
 * keeps the clear icon and submit button in step with the typed number and the chosen country
 * prefix. Views are found once and kept in a map keyed by view ID, so every method works on the
 * same instances. Each text change runs updateSubmitButton, which checks the number, enables or
 * dims the button, and fires the phone-valid callback the first time the check passes.
 * setHalfScreenMode switches between a bottom-aligned half sheet and a top-aligned full page, and
 * finishWithAnim closes the activity to match.
 */
package com.ixrovio.login.ui.bindmobile

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.tools.LoginTools
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginUtil
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SimpleObserver
import com.mivomex.common.util.ViewUtils
import com.mivomex.common.view.MobileEditText
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.button.LuxButton

import io.reactivex.disposables.CompositeDisposable

/**
 * 绑定手机号布局
 *
 * <p>事件通过回调接口暴露给外部处理
 */
class BindMobileLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet
) : FrameLayout(context, attributes) {

    private var onSwitchType: (() -> Unit)? = null
    private var onPwdLogin: ((phone: String) -> Unit)? = null
    private var onMessageSend: (() -> Unit)? = null
    private var onPhoneValid: (() -> Unit)? = null
    /**
     * Set to true after the first passing check and never reset here, so onPhoneValid fires at
     * most once per layout instance, even if the number later turns invalid and valid again.
     */
    private var validNotified = false

    /** 视图缓存，以View ID为键 */
    private val viewCache = mutableMapOf<Int, View>()

    private val disposables = CompositeDisposable()

    init {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is what lets findViewById in getCachedView find them.
        LayoutInflater.from(context).inflate(R.layout.login_layout_bind_mobile, this, true)

        // 设置按钮样式
        getCachedView<LuxButton>(R.id.tvSureLogin).apply {
            // 渐变色默认值，交给项目配置处理
            val startColor = Color.parseColor("#DF96FF")
            val midColor = Color.parseColor("#644FFF")
            // The two colors are only defaults handed to project configuration, which returns the
            // array actually used for every button state.
            setAllStateColors(
                ProjectConfigServiceImpl.getIntArraySetting(
                    intArrayOf(startColor, midColor)
                )
            )
            // This color is replaced as soon as updateSubmitButton runs from the first text
            // emission in bindPhoneInputListeners, further down in init.
            setTextColor(ResourceUtil.getColor(ProjectConfigServiceImpl.getIntSetting3(R.color.color_B3FFFFFF)))
        }

        IconFontUtils.applyIconFont(getCachedView(R.id.bmTitleBack))

        // 设置光标样式
        ViewUtils.setCursorDrawable(
            getCachedView(R.id.etLoginPhone),
            ResourceUtil.getDrawable(R.drawable.login_cursor_edit)
        )

        // 清空按钮
        IconFontUtils.applyIconFont(getCachedView(R.id.clearPhoneTv))
        // Clearing the text goes through the text-change stream, which then hides this icon and
        // disables the submit button.
        getCachedView<TextView>(R.id.clearPhoneTv).setOnClickListener {
            getCachedView<MobileEditText>(R.id.etLoginPhone).text?.clear()
        }

        // RxTextView.textChanges emits the current text on subscription, so the empty field sets
        // the button's disabled look right away.
        bindPhoneInputListeners()

        getCachedView<LuxButton>(R.id.tvSureLogin).setOnClickListener {
            // A disabled view gets no clicks, so this runs only while isPhoneValid passes; the
            // host reads the values through getMobile and getNationCode.
            onMessageSend?.invoke()
        }


        // 默认隐藏错误提示
        resetToSendCodeState()

        // 自动拉起键盘
        post {
            // Posted so that focus and the soft keyboard are requested after the view is attached,
            // not during construction.
            requestPhoneFocus()
        }
    }

    /**
     * 通过View ID获取缓存的View实例
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> getCachedView(viewId: Int): T {
        // getOrPut calls findViewById only the first time an ID is asked for. The cast is
        // unchecked, so a wrong type argument shows up as a ClassCastException where the result is
        // used.
        return viewCache.getOrPut(viewId) { findViewById(viewId) } as T
    }

    /**
     * 设置半弹窗样式
     *
     * @param isHalf true=半弹窗模式, false=全屏模式
     */
    fun setHalfScreenMode(activity: Activity, isHalf: Boolean) {
        // 设置状态栏白底黑字
        LuxStatusBarHelper.apply {
            // Applied before branching, so both modes get a translucent status bar in light mode.
            translucent(activity)
            setStatusBarLightMode(activity)
        }

        // The else branch undoes most of what this branch sets, but fitsSystemWindows and the
        // easyRoundView rounding are applied only here.
        if (isHalf) {
            // 半屏模式：背景透明（让半弹窗背景透出），隐藏标题栏
            // 给外层容器设置透明背景，让 bmHalfBg 的半屏背景透出来
            getCachedView<RelativeLayout>(R.id.bindMobileRoot).setBackgroundColor(
                ContextCompat.getColor(activity, R.color.transparent)
            )
            // 隐藏顶部导航
            getCachedView<View>(R.id.bmTitleContainer).visibility = View.GONE
            // 显示半屏背景
            LoginBranchUtil.showHalfBgWithAnim(getCachedView(R.id.bmHalfBg), View.VISIBLE)
            // 标题改为小字
            getCachedView<TextView>(R.id.bmTitleHint).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                20f
            )

            // Logo 改资源
            getCachedView<ImageView>(R.id.bmLogo).apply {
                setImageResource(R.drawable.login_rp_icon_2)
            }
            // hint容器调整顶部间距
            getCachedView<RelativeLayout>(R.id.bmHintContainer).layoutParams?.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    // Only MarginLayoutParams carry a top margin; other param types are left
                    // unchanged.
                    topMargin = LuxScreenUtil.dp2px(13f)
                }
            }
            // 调整输入框容器背景和圆角（白色背景 + 底部圆角）
            getCachedView<ConstraintLayout>(R.id.bmContentContainer).apply {
                setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                // 只给底部两角设置圆角，顶部不要圆角
                LoginUtil.easyRoundView(
                    this,
                    R.dimen.dp_20,
                    4
                )
            }
            // 开启 fitsSystemWindows
            getCachedView<FrameLayout>(R.id.bmResizeLayout).apply {
                // With fitsSystemWindows on, system window insets apply as padding to this
                // container in half-sheet mode.
                fitsSystemWindows = true
            }

            // 让弹窗底部对齐
            getCachedView<FrameLayout>(R.id.bmResizeLayout).apply {
                val layoutParams = layoutParams
                if (layoutParams is RelativeLayout.LayoutParams) {
                    layoutParams.apply {
                        // The top rule is removed first because RelativeLayout honours both rules
                        // together, which would stretch the view between the parent's top and
                        // bottom instead of pinning it to the bottom.
                        removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    // Needed because the rules were changed on the existing params object instead
                    // of through setLayoutParams.
                    this@apply.requestLayout()
                }
            }
        } else {
            // 全屏模式：背景白色
            getCachedView<RelativeLayout>(R.id.bindMobileRoot).setBackgroundColor(
                ContextCompat.getColor(activity, R.color.white)
            )
            // 显示顶部导航
            getCachedView<View>(R.id.bmTitleContainer).visibility = View.VISIBLE
            // 隐藏半屏背景
            LoginBranchUtil.showHalfBgWithAnim(getCachedView(R.id.bmHalfBg), View.GONE)
            // 标题恢复大字
            getCachedView<TextView>(R.id.bmTitleHint).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                24f
            )

            // Logo 恢复资源
            getCachedView<ImageView>(R.id.bmLogo).apply {
                setImageResource(R.drawable.login_rp_icon)
            }
            // hint容器恢复原始顶部间距
            getCachedView<RelativeLayout>(R.id.bmHintContainer).layoutParams?.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    // This restores the full-page spacing; the half-sheet branch uses 13dp
                    // instead.
                    topMargin = LuxScreenUtil.dp2px(101f)
                }
            }
            // 输入框容器恢复透明背景
            getCachedView<ConstraintLayout>(R.id.bmContentContainer).setBackgroundColor(
                ContextCompat.getColor(activity, R.color.transparent)
            )
            // 让弹窗顶部对齐
            getCachedView<FrameLayout>(R.id.bmResizeLayout).apply {
                val layoutParams = layoutParams
                if (layoutParams is RelativeLayout.LayoutParams) {
                    layoutParams.apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    this@apply.requestLayout()
                }
            }
        }
    }

    /**
     * 带动画关闭页面
     *
     * @param isHalf true=半屏模式（有动画），false=全屏模式（直接关闭）
     */
    fun finishWithAnim(activity: Activity, isHalf: Boolean) {
        // In half mode, finish is called only from the callback passed to hideHalfBgWithAnim, so
        // closing waits for that call.
        if (isHalf) {
            // 半屏模式：等动画完成再调用finish()
            LoginBranchUtil.hideHalfBgWithAnim(getCachedView(R.id.bmHalfBg)) {
                activity.finish()
            }
        } else {
            // 全屏模式：直接关闭
            activity.finish()
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        KeyboardUtil.hideSoftInput(getCachedView<MobileEditText>(R.id.etLoginPhone))
    }

    /**
     * 获取当前国家码
     */
    fun getNationCode(): String? {
        // Reads the prefix text shown in tvPhonePrefix, so it reflects the last value given to
        // setCountryCode.
        return LoginTools.getPhoneCode(getCachedView<TextView>(R.id.tvPhonePrefix))
    }

    /**
     * 获取当前手机号
     */
    fun getMobile(): String? {
        // Spaces are stripped, so a field showing "123 4567 8901" returns "12345678901".
        return LoginTools.removeSpaces(getCachedView<MobileEditText>(R.id.etLoginPhone).text)
    }

    fun setOnSwitchTypeListener(listener: (() -> Unit)?) {
        onSwitchType = listener
    }

    fun setOnPwdLoginListener(listener: ((phone: String) -> Unit)?) {
        onPwdLogin = listener
    }

    fun setOnMessageSendListener(listener: (() -> Unit)?) {
        onMessageSend = listener
    }

    fun setOnPhoneValidListener(listener: (() -> Unit)?) {
        onPhoneValid = listener
    }

    fun setOnBackClickListener(listener: (() -> Unit)?) {
        // The title back view and the half-sheet background both hide the keyboard and then call
        // the same listener. A second call replaces both click handlers. A null listener still
        // leaves handlers that hide the keyboard.
        getCachedView<TextView?>(R.id.bmTitleBack)?.setOnClickListener {
            KeyboardUtil.hideSoftInput(getCachedView<MobileEditText>(R.id.etLoginPhone))
            listener?.invoke()
        }
        // 半屏背景层也作为触发区域，点击也能关闭
        getCachedView<View?>(R.id.bmHalfBg)?.setOnClickListener {
            KeyboardUtil.hideSoftInput(getCachedView<MobileEditText>(R.id.etLoginPhone))
            listener?.invoke()
        }
    }

    fun setOnPhonePrefixClickListener(listener: (() -> Unit)?) {
        getCachedView<TextView>(R.id.tvPhonePrefix).setOnClickListener {
            // it is the prefix view itself, handed to KeyboardUtil to hide the soft input.
            KeyboardUtil.hideSoftInput(it)
            listener?.invoke()
        }
    }

    /**
     * 设置国家码显示
     */
    fun setCountryCode(countryCode: String?) {
        getCachedView<TextView>(R.id.tvPhonePrefix).text = countryCode
        // 根据国家码限制输入长度（含空格）
        val isChina = TextUtils.equals(countryCode, "+86")
        // The limit counts spaces too, so with "+86" an 11-digit number fits in 13 characters only
        // with at most two spaces.
        getCachedView<MobileEditText>(R.id.etLoginPhone).setMaxLength(if (isChina) 13 else 17)
        // Validity depends on the prefix as well as the text. Switching to another code can enable
        // the button for a number already typed, and can fire onPhoneValid.
        updateSubmitButton()
    }

    /**
     * 设置登录错误提示文本
     *
     * @param message 错误提示信息，为空时隐藏提示
     */
    fun setLoginErrorText(message: String) {
        // An empty message hides the view; any other message shows it.
        getCachedView<TextView?>(R.id.phoneLoginError)?.text = message
        getCachedView<TextView?>(R.id.phoneLoginError)?.visibility =
            if (message.isEmpty()) GONE else VISIBLE
    }

    /**
     * 重置为发送验证码状态
     */
    private fun resetToSendCodeState() {
        // Called once from init, so the screen starts with no error, a visible button container
        // and the send-code label.
        getCachedView<TextView>(R.id.phoneLoginError).visibility = View.GONE
        getCachedView<FrameLayout>(R.id.sureContainer).visibility = View.VISIBLE
        getCachedView<LuxButton>(R.id.tvSureLogin).text = "获取验证码"
    }

    /**
     * 绑定输入监听：手机号变化即刷新按钮状态，并控制清空按钮显隐。
     */
    private fun bindPhoneInputListeners() {
        // 手机号输入监听，确保按钮和清空按钮实时更新
        val phoneInputObservable = RxTextView.textChanges(getCachedView(R.id.etLoginPhone))
        phoneInputObservable.subscribe(object : SimpleObserver<CharSequence>() {
            override fun onNext(charSequence: CharSequence) {
                // The clear icon shows only when the field is focused and not empty, so text that
                // arrives while the field is unfocused leaves it hidden.
                getCachedView<TextView>(R.id.clearPhoneTv).visibility =
                    if (getCachedView<MobileEditText>(R.id.etLoginPhone).isFocused && !TextUtils.isEmpty(
                            charSequence
                        )
                    ) VISIBLE
                    else GONE
                // Runs on every emission, including the first one made at subscription.
                updateSubmitButton()
            }
        })

        // 焦点变化监听
        getCachedView<MobileEditText>(R.id.etLoginPhone).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                getCachedView<TextView>(R.id.clearPhoneTv).visibility = if (hasFocus) {
                    // Covers focus arriving while text is already present, which the text listener
                    // alone would miss because the text does not change.
                    if (!TextUtils.isEmpty(getCachedView<MobileEditText>(R.id.etLoginPhone).text)) {
                        VISIBLE
                    } else {
                        GONE
                    }
                } else {
                    GONE
                }
            }
    }

    /**
     * 更新提交按钮状态。
     */
    private fun updateSubmitButton() {
        val valid = isPhoneValid()
        // Disabling the button also stops its click listener, so onMessageSend is never called
        // with an invalid number.
        getCachedView<LuxButton>(R.id.tvSureLogin).isEnabled = valid
        if (valid) {
            getCachedView<LuxButton>(R.id.tvSureLogin).alpha = 1f
            getCachedView<LuxButton>(R.id.tvSureLogin).setTextColor(Color.parseColor("#FFFFFF"))
            // 按钮可用时，阴影完全显示
            getCachedView<TextView>(R.id.tvBtnShadow).alpha = 1f
        } else {
            // A dimmed button, dimmed text and a faded shadow mark the disabled state.
            getCachedView<LuxButton>(R.id.tvSureLogin).alpha = 0.5f
            // 按钮禁用时，白色透明度 70%
            getCachedView<LuxButton>(R.id.tvSureLogin).setTextColor(Color.parseColor("#B3FFFFFF"))
            // 按钮禁用时，阴影淡化
            getCachedView<TextView>(R.id.tvBtnShadow).alpha = 0.3f
        }
    }

    /**
     * 校验手机号是否有效。
     */
    private fun isPhoneValid(): Boolean {
        val mobileStr = LoginTools.removeSpaces(getCachedView<MobileEditText>(R.id.etLoginPhone).text)
        // Compares the displayed prefix exactly, so any value other than "+86" takes the looser
        // check.
        val isChina = TextUtils.equals(getCachedView<TextView>(R.id.tvPhonePrefix).text, "+86")
        val valid = if (isChina) {
            // With "+86", "123 4567 8901" becomes 11 characters after removing spaces, and then
            // LoginTools.isPhoneNumber decides; 10 or 12 characters fail before that call.
            mobileStr.length == 11 && LoginTools.isPhoneNumber(mobileStr)
        } else {
            // For other prefixes only the length matters: "1234" fails and "12345" passes, with no
            // check on the characters.
            mobileStr.length >= 5
        }
        // 首次校验通过时通知外部
        if (valid && !validNotified) {
            // The flag is set even when no listener is registered, so a listener added after the
            // first valid number is never called for it.
            onPhoneValid?.invoke()
            validNotified = true
        }
        return valid
    }

    private fun requestPhoneFocus() {
        // Called through post from init, so the field gets focus and the keyboard opens once the
        // view is attached.
        getCachedView<MobileEditText?>(R.id.etLoginPhone)?.apply {
            requestFocus()
            KeyboardUtil.showSoftInput(this)
        }
    }
}
