/*
 * A screen at "/live/verify" that starts face verification as soon as it is created and closes
 * according to the result. onCreate injects the route fields, then startVerify subscribes to
 * VerifyService.verify with scene, verifyType and traceId. The Consumer either shows a toast and
 * finishes, notifies BusinessCallBackManager listeners for one errorCode, or, when no attempts
 * remain, opens a limit dialog whose buttons both finish the activity. The subscription is stored
 * and disposed in onDestroy.
 */
package com.ixrovio.live.liveroom.common.router

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.BusinessCallBackManager
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.jvm.JvmField

@Route(path = "/live/verify")
class VerifyFaceActivity : AppCompatActivity() {

    /**
     * These five fields are assigned by the generated syringe from Intent extras with the same
     * names, and the initial values stay when a key is absent.
     */
    @Autowired(name = "showType")
    @JvmField
    var showType = 0

    @Autowired(name = "scene")
    @JvmField
    var scene = 0

    @Autowired(name = "verifyType")
    @JvmField
    var verifyType = 0

    @Autowired(name = "traceId")
    @JvmField
    var traceId = ""

    @Autowired(name = "errorCode")
    @JvmField
    var errorCode = ""

    /**
     * Holds the verify subscription for onDestroy; it stays null when verify returns no Flowable.
     */
    private var verifyDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 4640, 0).isSupported) return
        AppMethodBeat.i(62695)
        // Injection has to run before startVerify, because the verify call reads scene, verifyType
        // and traceId.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LuxStatusBarHelper.setupStatusBar(this)
        startVerify()
        AppMethodBeat.o(62695)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 4640, 5).isSupported) return
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onDestroy() {
        // Disposing stops a late result from calling finish or opening the dialog on a destroyed
        // activity.
        verifyDisposable?.dispose()
        verifyDisposable = null
        super.onDestroy()
    }

    /**
     * 开始人脸验证
     */
    @SuppressLint("CheckResult")
    fun startVerify() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4640, 1).isSupported) return
        AppMethodBeat.i(62697)
        // If verify returns null, nothing is subscribed and nothing here finishes the activity.
        val flowable = VerifyService.verify(this, scene, verifyType, traceId)
        // The subscription is kept so that it is disposed when the activity is destroyed.
        verifyDisposable = flowable?.subscribe(object : Consumer<VerifyResult> {
            override fun accept(result: VerifyResult) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 4637, 0).isSupported) return
                AppMethodBeat.i(62680)
                // Only an explicit true counts as success; null or false goes to the failure
                // branch. On success with errorCode "9013", listeners receive that code instead of
                // a toast, and both success paths finish.
                if (result.success == true) {
                    if (errorCode == "9013") {
                        BusinessCallBackManager.callbackListeners.forEach {
                            it.onBusinessError(errorCode)
                        }
                    } else {
                        LuxToast.showSuccessToast("验证成功")
                    }
                    finish()
                } else {
                    // A count of 0 opens the limit dialog and leaves finishing to its buttons; any
                    // other count shows a failure toast and finishes at once.
                    val remainCount = result.remainCount!!
                    if (remainCount == 0) {
                        openLimitDialog()
                    } else {
                        LuxToast.showErrorToast("验证失败")
                        finish()
                    }
                }
                AppMethodBeat.o(62680)
            }
        })
        AppMethodBeat.o(62697)
    }

    /**
     * 展示验证失败次数已达上限的弹框
     */
    private fun openLimitDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4640, 2).isSupported) return
        AppMethodBeat.i(62698)
        LuxAlertDialog.Builder(this)
            .setMessage("今日验证失败次数已达上限，明天再来验证吧~")
            .setNegativeButton("问题反馈",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 4638, 0).isSupported) return
                        AppMethodBeat.i(62686)
                        // The feedback target depends on which app CommonUtils reports. If none of
                        // the three checks holds, no page opens, but the dialog is still dismissed
                        // and the activity finishes.
                        val utils = CommonUtils
                        if (utils.isGaigaiOrMvpApp()) {
                            ARouter.getInstance().build("/customerService/startChat").navigation()
                        } else if (utils.isYuerApp()) {
                            ARouter.getInstance().build("/user/feedback").navigation()
                        } else if (utils.isUniverseApp()) {
                            ARouter.getInstance().build(ApiConfig.getFeedbackUrl()).navigation()
                        }
                        dialog.dismiss()
                        finish()
                        AppMethodBeat.o(62686)
                    }
                })
            .setPositiveButton("好的",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 4639, 0).isSupported) return
                        AppMethodBeat.i(62691)
                        dialog.dismiss()
                        finish()
                        AppMethodBeat.o(62691)
                    }
                }
            ).show()
        AppMethodBeat.o(62698)
    }
}
