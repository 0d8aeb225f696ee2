/*
 * Turns a consumption-limit response into what the user sees: a two-button alert, a direct jump to
 * the "/live/verify" page, or a toast. Callers pass either a LimitingConsumption or a string map
 * that is parsed into one, and showLimitingConsumption picks the path by showType. Both dialog
 * builders read title and message from certification and get their two buttons from
 * buildButtonInfoMap. showDoubleButtonDialog sends each tap through performButtonAction to
 * executeButtonAction, which dispatches on schemeType, while consumeRestrict only hands control
 * back through the caller's lambdas. Each function brackets its body with AppMethodBeat.i and o
 * using one id, and each early return calls o first.
 */
package com.ixrovio.network

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.JsonUtil
import org.greenrobot.eventbus.EventBus

/**
 * 限制消费展示入口
 */
/**
 * 执行按钮中定义的具体行为
 */
fun performButtonAction(
    buttonInfo: ButtonInfo?, traceId: String?,
    scene: Int, certType: Int, showType: Int, riskTraceId: String?, errorCode: String?
) {
    AppMethodBeat.i(3742)
    // Adds only its own trace bracketing and forwards all seven arguments unchanged to
    // executeButtonAction.
    executeButtonAction(buttonInfo, traceId, scene, certType, showType, riskTraceId, errorCode)
    AppMethodBeat.o(3742)
}

/**
 * 展示限制充值弹框
 */
fun consumeRestrict(
    ext: Map<String, String>?, positiveBlock: (String) -> Unit = {},
    negativeBlock: () -> Unit = {}
) {
    AppMethodBeat.i(3730)
    // A null map returns at once, so no dialog appears and neither callback runs.
    if (ext == null) {
        AppMethodBeat.o(3730)
        return
    }
    val limitingConsumption: LimitingConsumption = JsonUtil.fromJsonClass(
        ext.toString(),
        LimitingConsumption::class.java
    )

    // Destructuring uses component order, so title and message are the first two properties of
    // certification.
    val (title, message) = limitingConsumption.certification
    val buttonInfoMap = buildButtonInfoMap(limitingConsumption)
    val mainInfo: ButtonInfo? = buttonInfoMap["mainInfo"] as? ButtonInfo
    val subInfo: ButtonInfo? = buttonInfoMap["subInfo"] as? ButtonInfo

    //按钮次要文案
    val subButtonTitle = subInfo?.title ?: ""
    // 按钮主要文案
    val buttonTitle = mainInfo?.title ?: ""
    // The dialog needs the foreground activity; if there is none, or it is finishing, nothing is
    // shown and neither callback ever runs.
    val topActivity = AppLifecycleManager.getInstance().presentActivity
    topActivity?.let {
        if (it.isFinishing) {
            AppMethodBeat.o(3730)
            return
        }
        LuxAlertDialog.Builder(topActivity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(
                subButtonTitle
            ) { dialogInterface, _ ->
                AppMethodBeat.i(3707)
                negativeBlock.invoke()
                dialogInterface.dismiss()
                AppMethodBeat.o(3707)
            }
            .setPositiveButton(
                buttonTitle
            ) { dialogInterface, _ ->
                AppMethodBeat.i(3711)
                // The positive button calls positiveBlock only when the main button's schemeType
                // is "CONTINUE", passing riskTraceId or an empty string; with any other type, or
                // no main button, it only dismisses.
                if ("CONTINUE" == mainInfo?.schemeType) {
                    positiveBlock.invoke(limitingConsumption.riskTraceId ?: "")
                }
                dialogInterface.dismiss()
                AppMethodBeat.o(3711)
            }
            .show()
    }
    AppMethodBeat.o(3730)
}

fun executeButtonAction(
    buttonInfo: ButtonInfo?,
    traceId: String?,
    scene: Int,
    certType: Int,
    showType: Int,
    riskTraceId: String?,
    errorCode: String?
) {
    AppMethodBeat.i(3740)
    // A null button does nothing, as when the dialog had no button of that kind, and the dialog is
    // still dismissed by its caller.
    buttonInfo ?: run {
        AppMethodBeat.o(3740)
        return
    }
    // "FACE_RECOGNITION" opens "/live/verify" with the same extras as showType 3 in
    // showLimitingConsumption, plus errorCode.
    when (buttonInfo.schemeType) {
        "CONTINUE" -> {
            // Posts riskTraceId on the default EventBus; what happens next depends on its
            // subscribers.
            EventBus.getDefault().post(RechargeContinueEvent(riskTraceId))
        }
        "FEEDBACK" -> {
            // The route depends on the host package name; a package matching none of the three
            // cases gets no navigation.
            when (AppUtil.getPackageName3()) {
                "com.yitantech.gaigai" ->
                    ARouter.getInstance().build("/customerService/startChat").navigation()
                "com.mivomex.xiaoyuzhou" ->
                    ARouter.getInstance().build(ApiConfig.getFeedbackUrl()).navigation()
                "com.velvatra.yuer" ->
                    ARouter.getInstance().build("/user/feedback").navigation()
            }
        }
        "IDENTITY" -> {
            when (AppUtil.getPackageName3()) {
                "com.yitantech.gaigai" ->
                    ARouter.getInstance().build(
                        "bixin://webpage/push?yppHideNavBar=1&url=https://h5.identity.example/identity/index"
                    ).navigation()
                "com.mivomex.xiaoyuzhou" ->
                    ARouter.getInstance().build(ApiConfig.getIdentityUrl()).navigation()
                "com.velvatra.yuer" ->
                    ARouter.getInstance().build("yuer://webpage/push?yppHideNavBar=1&url=" + ApiConfig.getIdentityUrl()).navigation()
            }

        }
        "FACE_RECOGNITION" ->
            ARouter.getInstance()
                .build("/live/verify")
                .withInt("showType", showType)
                .withInt("scene", scene)
                .withInt("verifyType", certType)
                .withString("traceId", traceId)
                .withString("errorCode", errorCode)
                .navigation()

        else -> {
            // Any other schemeType, including null, falls back to the button's own scheme as the
            // route, skipped when that is null or empty.
            if (!TextUtils.isEmpty(buttonInfo.scheme)) {
                ARouter.getInstance().build(buttonInfo.scheme).navigation()
            }
        }
    }
    AppMethodBeat.o(3740)
}

fun buildButtonInfoMap(limitingConsumption: LimitingConsumption): Map<String, Any?> {
    AppMethodBeat.i(3737)
    // Both keys are always written, so a lookup finds the key even when its value is null.
    val result = HashMap<String, Any?>(2)
    val buttons = limitingConsumption.certification.buttonModelList

    var mainInfo: ButtonInfo? = null
    var subInfo: ButtonInfo? = null

    // Later buttons overwrite earlier ones: with types [MAIN, SUB, OTHER], mainInfo is the MAIN
    // button and subInfo is OTHER, since every type that is not "MAIN", null included, goes to
    // subInfo.
    buttons.forEach {
        if ("MAIN" == it.type) {
            mainInfo = it
        } else {
            subInfo = it
        }
    }

    result["mainInfo"] = mainInfo
    result["subInfo"] = subInfo

    AppMethodBeat.o(3737)
    return result
}

fun showLimitingConsumption(
    limitingConsumption: LimitingConsumption?,
    message: String?, context: Context = AppLifecycleManager.getInstance().presentActivity,
    errorCode: String? = ""
) {
    AppMethodBeat.i(3725)
    limitingConsumption?.let {
        // A null argument shows nothing; showType 1 shows the dialog, 3 opens verification, and
        // any other value, such as 0 or 2, shows message as a toast.
        when (it.showType) {
            1 -> {
                //弹框

                showDoubleButtonDialog(it, context, errorCode)
            }
            // This jump passes no errorCode, unlike the "FACE_RECOGNITION" button action.
            3 -> {
                //直接跳转实名
                ARouter.getInstance()
                    .build("/live/verify")
                    .withInt("showType", it.showType)
                    .withInt("scene", it.scene)
                    .withInt("verifyType", it.certType)
                    .withString("traceId", it.traceId)
                    .navigation()
            }
            else -> {
                SnackBarUtil.showToast(message)
            }
        }
    }
    AppMethodBeat.o(3725)
}

fun showLimitingConsumptionFromMap(
    ext: Map<String, String?>?,
    message: String?,
    context: Context = AppLifecycleManager.getInstance().presentActivity,
    errorCode: String? = ""
) {
    AppMethodBeat.i(3722)
    // A null map returns with no UI at all, not even the toast fallback.
    if (ext == null) {
        AppMethodBeat.o(3722)
        return
    }
    val limitingConsumption = JsonUtil.fromJsonClass(
        ext.toString(),
        LimitingConsumption::class.java
    )
    showLimitingConsumption(limitingConsumption, message, context, errorCode)
    AppMethodBeat.o(3722)
}

/**
 * 展示双按钮对话框
 */
fun showDoubleButtonDialog(limitingConsumption: LimitingConsumption, context: Context, errorCode: String?) {
    AppMethodBeat.i(3734)
    // Takes the context as given, and unlike consumeRestrict both buttons act through
    // performButtonAction rather than caller lambdas.
    val (title, message) = limitingConsumption.certification
    val buttonInfoMap = buildButtonInfoMap(limitingConsumption)
    val mainInfo: ButtonInfo? = buttonInfoMap["mainInfo"] as? ButtonInfo
    val subInfo: ButtonInfo? = buttonInfoMap["subInfo"] as? ButtonInfo
    //按钮次要文案
    val subButtonTitle = subInfo?.title ?: ""
    // 按钮主要文案
    val buttonTitle = mainInfo?.title ?: ""
    LuxAlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(
            subButtonTitle
        ) { dialogInterface, _ ->
            AppMethodBeat.i(3715)
            // Both buttons pass the same LimitingConsumption fields; only the ButtonInfo differs,
            // so its schemeType alone decides the action.
            performButtonAction(
                subInfo,
                limitingConsumption.traceId,
                limitingConsumption.scene,
                limitingConsumption.certType,
                limitingConsumption.showType,
                limitingConsumption.riskTraceId,
                errorCode
            )
            // Dismissal comes after the action, so a navigation starts while the dialog is still
            // open.
            dialogInterface.dismiss()
            AppMethodBeat.o(3715)
        }
        .setPositiveButton(
            buttonTitle
        ) { dialogInterface, _ ->
            AppMethodBeat.i(3719)
            performButtonAction(
                mainInfo,
                limitingConsumption.traceId,
                limitingConsumption.scene,
                limitingConsumption.certType,
                limitingConsumption.showType,
                limitingConsumption.riskTraceId,
                errorCode
            )
            dialogInterface.dismiss()
            AppMethodBeat.o(3719)
        }
        .show()
    AppMethodBeat.o(3734)
}
