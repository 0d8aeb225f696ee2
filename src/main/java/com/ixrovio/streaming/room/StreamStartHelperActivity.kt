/*
 * Acts as a route-launched gate in front of StreamingActivity: it asks for camera and microphone
 * permissions, then checks identity authentication, then checks live permission for video live,
 * and starts StreamingActivity with extras copied from its own launch intent only when all of
 * these pass. Each step is started from the success callback of the one before, so the order is
 * fixed and no two checks run at once. A StreamLoadingDialog covers the chain and is dismissed on
 * every end path except the uncertified one. Every Rx subscription goes into one
 * CompositeDisposable that onDestroy clears.
 */
package com.ixrovio.streaming.room

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.network.ApiSubscriber
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.StreamPermissionInfo
import com.ixrovio.streaming.dialog.ZhimaCertifyDialog
import com.ixrovio.streaming.panel.StreamLoadingDialog
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.mivomex.common.toastview.ToastUtil
import com.elralix.net.exception.ApiException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

@Route(path = "/stream/start")
class StreamStartHelperActivity : AppCompatActivity() {
    /**
     * Created in setupLoadingDialog, so it stays null until permissions are granted; all later
     * uses go through ?. for that reason.
     */
    private var loadingDialog: StreamLoadingDialog? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(609)
        // Called before super.onCreate with zero animations so this helper opens without a visible
        // transition.
        overridePendingTransition(0, 0)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)

        // The emitted Boolean is true only if both permissions are granted; the subscription is
        // added to disposables so onDestroy can cancel it.
        RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(aBoolean: Boolean) {
                        AppMethodBeat.i(608)
                        if (aBoolean) {
                            // SDK init waits for the grant, and only then do the loading dialog
                            // and the auth check chain start.
                            StreamingModule.initSDKWhenPermitted()
                            setupLoadingDialog()
                        } else {
                            ToastUtil.show("请打开摄像头和麦克风权限")
                            // Without both permissions the helper closes at once and no network
                            // check runs.
                            finish()
                        }
                        AppMethodBeat.o(608)
                    }
                }).also { addDisposable(it) }
        AppMethodBeat.o(609)
    }

    private fun setupLoadingDialog() {
        AppMethodBeat.i(610)
        loadingDialog = StreamLoadingDialog().also {
            // The helper finishes only when the dialog reports dismissal with isPermitted true;
            // with false it stays open.
            it.dismissListener = (object : StreamLoadingDialog.DialogDimissListener {
                override fun onDismissed(isPermitted: Boolean) {
                    AppMethodBeat.i(599)
                    if (isPermitted)
                        finish()
                    AppMethodBeat.o(599)
                }
            })
        }
        if (loadingDialog?.completed == false)
            loadingDialog?.show(supportFragmentManager)
        // The check chain starts whether or not the dialog was shown.
        checkIdentityAuth()
        AppMethodBeat.o(610)
    }

    private fun checkLivePermission(liveType: Int) {
        AppMethodBeat.i(611)
        StreamApi.checkLivePermission(liveType)
                .subscribeWith(object : ApiSubscriber<StreamPermissionInfo>() {
                    override fun onSuccess(t: StreamPermissionInfo?) {
                        AppMethodBeat.i(600)
                        super.onSuccess(t)
                        // A null response is handled like livable == false, so showNoPlayDialog
                        // receives null and passes null title and content.
                        if (t != null && t.livable) {
                            startStreamingActivity()
                        } else {
                            showNoPlayDialog(t)
                        }
                        // Dismissed on both branches, after navigation has been started.
                        this@StreamStartHelperActivity.loadingDialog?.dismiss()
                        AppMethodBeat.o(600)
                    }

                    // Besides the base handling, only the loading dialog is closed; the activity
                    // is not finished here.
                    override fun onErrorExtra(e: Throwable?) {
                        AppMethodBeat.i(602)
                        super.onErrorExtra(e)
                        this@StreamStartHelperActivity.loadingDialog?.dismiss()
                        AppMethodBeat.o(602)
                    }
                }).also { addDisposable(it) }
        AppMethodBeat.o(611)
    }

    private fun showNoPlayDialog(streamPermissionInfo: StreamPermissionInfo?) {
        AppMethodBeat.i(612)
        // Opens the shared stream dialog page in its "noplay" mode with the server-supplied title
        // and content.
        ARouter.getInstance().build("/stream/pages/dialog")
                .withString("type", "noplay")
                .withString("content", streamPermissionInfo?.content)
                .withString("title", streamPermissionInfo?.title)
                .navigation()
        AppMethodBeat.o(612)

    }

    private fun startStreamingActivity() {
        AppMethodBeat.i(610)
        val intent = Intent(this@StreamStartHelperActivity, StreamingActivity::class.java).apply {
            // CLEAR_TOP plus NEW_TASK launch StreamingActivity as a task entry, clearing
            // activities above any existing instance.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This activity's launch intent is read explicitly through the activity; extras are
            // copied from it.
            putExtra("roomType", this@StreamStartHelperActivity.intent.getStringExtra("roomType") ?: RoomType.NORMAL.type)
            // startPush is copied only when true, so the target sees either true or no extra;
            // roundRoomData travels only with it, e.g. startPush false drops roundRoomData even if
            // the launch intent carried one.
            if (this@StreamStartHelperActivity.intent.getBooleanExtra("startPush", false)) {
                putExtra("startPush", this@StreamStartHelperActivity.intent.getBooleanExtra("startPush", false))
                putExtra("roundRoomData", this@StreamStartHelperActivity.intent.getParcelableExtra<Parcelable>("roundRoomData"))
            }
            // liveRoomId is likewise copied only with recreate true, and may be null if the launch
            // intent lacked it.
            if (this@StreamStartHelperActivity.intent.getBooleanExtra("recreate", false)) {
                putExtra("recreate", true)
                putExtra("liveRoomId", this@StreamStartHelperActivity.intent.getStringExtra("liveRoomId"))
            }
        }
        startActivity(intent)
        // Replaces the default transition with a fade for the hand-off to StreamingActivity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        AppMethodBeat.o(610)
    }

    private fun checkIdentityAuth() {
        AppMethodBeat.i(610)
        StreamApi.getAuth()
                .subscribeWith(object : ApiSubscriber<IdentityAuthInfo>() {
                    override fun onSuccess(t: IdentityAuthInfo?) {
                        AppMethodBeat.i(604)
                        super.onSuccess(t)
                        if (t != null) {
                            // TextUtils.equals is null-safe, so a null status falls into the
                            // certify branch; only the exact string "1" counts as certified.
                            if (TextUtils.equals(t.status, "1"))
                                checkLivePermission(LiveType.VIDEO_LIVE.typeId)
                            else {
                                // The loading dialog is not dismissed on this path; it is marked
                                // not completed and the certify dialog is shown over it.
                                this@StreamStartHelperActivity.loadingDialog?.updateCompleted(false)
                                val certifyDialog = ZhimaCertifyDialog.newInstance()
                                certifyDialog.clickListener = (object : ZhimaCertifyDialog.ZhimaCertifyDialogClickListener {
                                    override fun onDismissed() {
                                        AppMethodBeat.i(603)
                                        // Dismissing the certify dialog ends the helper, so live
                                        // permission is never checked on this path.
                                        finish()
                                        AppMethodBeat.o(603)
                                    }
                                })
                                certifyDialog.show(supportFragmentManager)
                            }
                        } else {
                            // A null auth result only closes the loading dialog; the activity
                            // stays open.
                            this@StreamStartHelperActivity.loadingDialog?.dismiss()
                        }
                        AppMethodBeat.o(604)
                    }

                    override fun onErrorExtra(e: Throwable?) {
                        AppMethodBeat.i(606)
                        super.onErrorExtra(e)
                        this@StreamStartHelperActivity.loadingDialog?.dismiss()
                        AppMethodBeat.o(606)
                    }
                })
                .also { addDisposable(it) }
        AppMethodBeat.o(610)
    }

    /**
     * Returns its argument so it can be chained from also blocks.
     */
    private fun addDisposable(disposable: Disposable): Disposable {
        AppMethodBeat.i(613)
        disposables.add(disposable)
        AppMethodBeat.o(613)
        return disposable
    }

    override fun onDestroy() {
        AppMethodBeat.i(610)
        super.onDestroy()
        // clear() disposes all held subscriptions, so callbacks from requests still pending do not
        // reach the destroyed activity.
        disposables.clear()
        AppMethodBeat.o(610)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
