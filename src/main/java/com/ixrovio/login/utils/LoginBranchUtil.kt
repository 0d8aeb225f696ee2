/*
 * Shows login-flow dialogs, routes to phone binding, and applies shared backgrounds and fade
 * animations to views. setVerifyCodeInfo stores a verify scene with its timestamp in object-level
 * state, and navigateToMobileBind reads both to decide whether to skip the bind page and open the
 * code page directly. The dialog helpers return early when the activity is destroyed. The
 * animation helpers fade over 200 ms and set visibility around the fade.
 */
package com.ixrovio.login.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.login.R
import com.ixrovio.login.dialog.CustomerServiceDialog
import com.ixrovio.login.dialog.DialogViewClick
import com.ixrovio.login.dialog.RemindDialog
import com.ixrovio.login.ui.VerificationCodeActivity
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.dialog.LuxAlertDialog

object LoginBranchUtil {
    /**
     * 上次需验证场景
     */
    private var lastVerifyCodeInfo: VerifyCodeInfo? = null
    /**
     * Stays -1 until setVerifyCodeInfo first runs, and is always updated together with
     * lastVerifyCodeInfo so the age check uses the matching time.
     */
    private var lastVerifyTime: Long = -1

    /**
     * 记录上次需验证场景
     */
    fun setVerifyCodeInfo(codeInfo: VerifyCodeInfo?) {
        lastVerifyCodeInfo = codeInfo
        // The time is stamped even when codeInfo is null, which clears any pending scene.
        lastVerifyTime = System.currentTimeMillis()
    }
    /**
     * 提示去验证，点击后回调verifyListener
     */
    fun checkAccountPhone(activity: FragmentActivity, errorCode: Int?, errorMsg: String?, verifyListener: (() -> Unit)?) {
        // Returns early for a destroyed activity so no dialog is built on it; errorCode is not
        // read here.
        if (ActivityUtils.isActivityDestroyed(activity)) return
        LuxAlertDialog.Builder(activity)
            .setMessage(errorMsg)
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(ResourceUtil.getString(R.string.login_goto_validation)) { _, _ ->
                verifyListener?.invoke()

            }.show()
    }
    fun checkCoverBind(activity: FragmentActivity, errorCode: Int?, errorMsg: String?, callback: (() -> Unit)?) {
        if (ActivityUtils.isActivityDestroyed(activity)) return
        LuxAlertDialog.Builder(activity)
            .setMessage(errorMsg)
            .setPositiveButton("确定") { dialogInterface,_ ->
                callback?.invoke()
                dialogInterface.dismiss()
            }
            .setNegativeButton("取消") { dialogInterface,_ ->
                dialogInterface.dismiss()
            }
            .show()

    }
    /**
     * 显示一键登录失败弹窗
     */
    fun checkSimLoginFailed(activity: FragmentActivity) {
        if (ActivityUtils.isActivityDestroyed(activity)) return
        val title = activity.getString(R.string.login_fail_text)
        val contact = activity.getString(R.string.login_contract_customer_text)
        val btn0 = activity.getString(R.string.login_i_try_again)
        // Only the left click is overridden, and it opens the customer service dialog on the same
        // fragment manager.
        RemindDialog.createWithLeft(title, contact, btn0).setViewClickListener(object :
                DialogViewClick() {
            override fun onLeftClick() {
                //联系客服
                CustomerServiceDialog().show(activity.supportFragmentManager)
            }
        }).show(activity.supportFragmentManager)
    }
    /**
     * 跳转绑定手机号，30秒内有待验证场景时直接进入验证码页
     */
    fun navigateToMobileBind(isSupportSim: Boolean, unionType: String?, unionToken: String?, isFromNew: Boolean) {
        LoginTrackerUtil.setOtherSource(isFromNew)
        LoginTrackerUtil.setLoginType(VerifyCodeInfo.getUnionChannel(unionType))
        // Copied to a local so the null check and the later use see the same value.
        val verifyCodeInfo = lastVerifyCodeInfo
        // The shortcut needs all three conditions: the caller came from the new flow, a scene is
        // stored, and it was recorded under 30,000 ms ago. For example, a scene saved 12 s earlier
        // opens the code page, while one saved 31 s earlier goes to the bind route.
        if (isFromNew && verifyCodeInfo != null && (System.currentTimeMillis() - lastVerifyTime) < 30 * 1000) {
            //验证码
            VerificationCodeActivity.start(EnvironmentService.getInstance().context, verifyCodeInfo, isFromNew)
        } else {
            // The SIM route is chosen when one-key login is supported; null union values are sent
            // as empty strings.
            val path = if (isSupportSim) "/login/mobileBindSim" else "/login/mobileBind"
            ARouter.getInstance().build(path).withBoolean("isFromNew", isFromNew).withString("unionType", unionType ?: "").withString("idToken", unionToken ?: "").navigation()
        }
    }

    /**
     * 弹框关闭动画
     */
    fun hideHalfBgWithAnim(view: View?, finishCallback: () -> Unit) {
        // A null or non-visible view skips the animation and calls finishCallback at once.
        if (view != null && view.visibility == View.VISIBLE) {
            val enterBgAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            enterBgAnim.duration = 200
            enterBgAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    view?.visibility = View.GONE
                    // Alpha is restored to 1 once the view is hidden, so it is not left
                    // transparent the next time it is shown.
                    view?.alpha = 1f
                    finishCallback()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            enterBgAnim.start()
        } else {
            finishCallback()
        }
    }

    /**
     * 渐变背景
     * 渐变色#DF96FF,#644FFF
     */
    fun setGradientBackground(view: View) {
        // The default colors are passed through ProjectConfigServiceImpl.getIntArraySetting, and
        // its result is drawn as a left-to-right gradient with 30 dp corners.
        view.background = LuxShapeBuilder().gradientColors(com.mivomex.common.project.config.ProjectConfigServiceImpl.getIntArraySetting(intArrayOf(Color.parseColor("#DF96FF"), Color.parseColor("#644FFF")))).orientation(GradientDrawable.Orientation.LEFT_RIGHT).corner(255, LuxScreenUtil.dp2px(30f)).build()
    }

    /**
     * 背景
     */
    fun setShapeBackground(view: View, isPureWhite: Boolean) {
        // True gives a solid fill; false gives only a 1 dp outline. Both use 30 dp corners.
        if (isPureWhite) {
            view.background = LuxShapeBuilder().solid(ContextCompat.getColor(view.context, R.color.lux_c12)).corner(255, LuxScreenUtil.dp2px(30f)).build()
        } else {
            view.background = LuxShapeBuilder().stroke(LuxScreenUtil.dip2px(1f), ContextCompat.getColor(view.context, R.color.lux_c12_50)).corner(255, LuxScreenUtil.dp2px(30f)).build()
        }
    }

    /**
     * 控制背景显示，显示时带渐显动画
     */
    fun showHalfBgWithAnim(view: View?, visibility: Int) {
        if (visibility == View.VISIBLE) {
            // Posted to the view's queue, alpha is set to 0 before the view becomes visible so it
            // never shows at full opacity first. It then fades in over 200 ms after a 180 ms
            // delay.
            view?.post {
                view?.alpha = 0f
                view?.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
                    this.duration = 200
                    this.startDelay = 180
                }.start()
            }
        } else {
            // Any value other than VISIBLE, INVISIBLE included, hides the view as GONE without
            // animation.
            view?.visibility = View.GONE
        }
    }
}
