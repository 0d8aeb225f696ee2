package com.ixrovio.login.tools

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.dialog.DialogHelper
import com.velvatra.util.log.LogUtil

/**
 * 登录页的手机号、密码处理（输入框里的手机号带空格分隔）
 */
object LoginTools {

    private val PHONE_NUMBER = Regex("^1\\d{10}$")

    /** 去掉所有空白 */
    @JvmStatic
    fun removeSpaces(text: CharSequence?): String = text?.toString()?.replace(Regex("\\s"), "") ?: ""

    /** 输入框里的手机号转成纯数字 */
    @JvmStatic
    fun toPlainPhone(text: CharSequence?): String = removeSpaces(text)

    /** 提交接口用的手机号 */
    @JvmStatic
    fun formatPhone(text: CharSequence?): String = removeSpaces(text)

    @JvmStatic
    fun getPhoneActual(mobile: String): String = removeSpaces(mobile)

    /** 区号控件 "+86" 取 "86" */
    @JvmStatic
    fun getPhoneCode(view: TextView?): String = removeSpaces(view?.text).removePrefix("+")

    /** 大陆手机号：1 开头 11 位 */
    @JvmStatic
    fun isPhoneNumber(mobile: String?): Boolean = mobile != null && PHONE_NUMBER.matches(mobile)

    @JvmStatic
    fun isValidPhone(mobile: String?): Boolean = isPhoneNumber(mobile)

    /** 密码 6 到 20 位 */
    @JvmStatic
    fun isPasswordValid(password: CharSequence?): Boolean = (password?.length ?: 0) in 6..20

    /** 按第一个空格拆成两段，如 "+86 13800000000"；没有空格时第二段为空 */
    @JvmStatic
    fun splitAreaCode(text: String): Array<String> {
        val parts = text.trim().split(" ", limit = 2)
        return arrayOf(parts[0], parts.getOrElse(1) { "" }.trim())
    }

    /** 客服 QQ，来自应用配置 */
    @JvmStatic
    fun getContactQq(): String = GeneralPreference.getInstance().getAppConfig()?.contactQQ ?: ""

    @JvmStatic
    fun showValidationDialog(activity: Activity, message: String?, positiveText: String?, listener: DialogHelper.CallBackListener?) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onNegative() }
            .setPositiveButton(positiveText) { _, _ -> listener?.onPositive() }
            .show()
    }

    /** 记录登录页一次请求的结果，loginMode 为 0 验证码登录、1 密码登录 */
    @JvmStatic
    fun trackResult(success: Boolean, loginMode: Int) {
        LogUtil.i("login result: success=$success, mode=$loginMode")
    }
}
