/*
 * Turns an ApiExceptionInfo into feedback for the user: a dialog, a toast, a login event, a
 * follow-limit dialog or consumption-limit handling. handleApiException checks code 9011 first,
 * then any extras map (server-driven popup or toast), then specific codes, and finally falls back
 * to a toast filtered by shouldToast. Dialogs are built on the activity that AppLifecycleManager
 * reports as current, and button URLs are opened as ARouter paths.
 */
package com.ixrovio.network

import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.mivomex.common.util.FollowLimitManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ConvertUtils

object ConductApiException {

    @JvmStatic
    fun handleApiException(info: ApiExceptionInfo) {
        val code: Int = info.code
        // A null message becomes an empty string here, while showToast still reads info.message
        // directly.
        val msg: String = info.message ?: ""
        val extras = info.extras
        //消耗限额
        if (code == 9011) {
            // Code 9011 is checked before extras, so it is handled this way even when popup keys
            // are present.
            showLimitingConsumptionFromMap(extras, msg)
            return
        }
        // Whenever extras is non-null, only the popup and toast logic below runs; the login, 8300
        // and 8002 branches are reached only when extras is null.
        if (extras != null) {//拓展弹窗
            // A popup needs popupTip to be exactly the string "true"; if it is set but popupMsg is
            // empty, nothing is shown.
            if ("true" == extras["popupTip"]) {
                var textLeft: String? = extras["popupLeftBtnMsg"]
                var textRight: String? = extras["popupRightBtnMsg"]
                if (!TextUtils.isEmpty(extras["popupMsg"])) {
                    if (!TextUtils.isEmpty(textLeft) && !TextUtils.isEmpty(textRight)) {//双按钮
                        LuxAlertDialog.Builder(AppLifecycleManager.getInstance().getCurrentActivity())
                                .setMessage(extras["popupMsg"])
                                .setNegativeButton(textLeft, DialogInterface.OnClickListener { dialog, which ->
                                    if (!TextUtils.isEmpty(extras["popupLeftBtnUrl"])) {
                                        ARouter.getInstance().build(extras["popupLeftBtnUrl"]).navigation()
                                    }
                                })
                                .setPositiveButton(textRight, DialogInterface.OnClickListener { dialog, which ->
                                    if (!TextUtils.isEmpty(extras["popupRightBtnUrl"])) {
                                        ARouter.getInstance().build(extras["popupRightBtnUrl"]).navigation()
                                    }
                                })
                                .show()
                    } else if (TextUtils.isEmpty(textLeft) && TextUtils.isEmpty(textRight)) {//只有msg，改为toast形式
                        showToast(info)
                    } else {//单按钮点击效果一样，改为判断文本有值的那个
                        // With only one label non-empty, that side's text and URL drive a single
                        // positive button. For example, an empty left label with right "OK" and
                        // popupRightBtnUrl "/a/b" gives one "OK" button that navigates to /a/b.
                        var btnUrl: String? = null
                        if (!TextUtils.isEmpty(textLeft)) {
                            btnUrl = extras["popupLeftBtnUrl"]
                        } else {
                            btnUrl = extras["popupRightBtnUrl"]
                            textLeft = textRight
                        }
                        LuxAlertDialog.Builder(AppLifecycleManager.getInstance().getCurrentActivity())
                                .setMessage(extras["popupMsg"])
                                .setPositiveButton(textLeft, DialogInterface.OnClickListener { dialog, which ->
                                    if (!TextUtils.isEmpty(btnUrl)) {
                                        ARouter.getInstance().build(btnUrl).navigation()
                                    }
                                })
                                .show()
                    }
                }
            } else {//弹窗事件是否为true //不是弹窗形式 显示纯文本
                showToast(info)
            }
        } else if (ResponseCode.isLoginCode(code)) {
            // Every callback in ServerStatusManger.callbacks receives its own LoginEvent carrying
            // msg.
            for (callback in ServerStatusManger.callbacks) {
                callback.onLoginEvent(LoginEvent(1, msg))
            }
        } else if (code == 8300) {
            FollowLimitManager.showFollowLimitDialog(msg)
        } else if (code == 8002) {
            // This local msg shadows the outer one. The dialog's only button has no listener, so
            // tapping it just dismisses the dialog.
            val msg: SpannableStringBuilder = SpanUtils()
                    .append(msg)
                    .setForegroundColor(Color.BLACK)
                    .create()
            AlertDialog.Builder(AppLifecycleManager.getInstance().getCurrentActivity())
                    .setMessage(msg)
                    .setPositiveButton("知道了", null)
                    .show()


        } else {
            if (shouldToast(code.toString())) {
                showToast(info)
            }
        }
    }

    /**
     * 8500 is matched on the raw string, while 9003 and 8020 are matched on the parsed int. For
     * example, "8020" returns false and "1001" returns true.
     */
    fun shouldToast(codeStr: String): Boolean {
        val code = ConvertUtils.parseInt(codeStr)
        return !(TextUtils.equals(codeStr, "8500")
                || code == 9003
                || code == 8020)
    }


    fun showToast(info: ApiExceptionInfo) {
        // A toast needs both needToast and a non-empty message. Because needToast defaults to
        // true, callers must opt out explicitly.
        if (info.needToast) {
            if (!TextUtils.isEmpty(info.message)) {
                LuxToast.showToast(info.message)
            }

        }
    }
}
