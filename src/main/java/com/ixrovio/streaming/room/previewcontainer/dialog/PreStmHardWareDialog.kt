/*
 * Shows a dialog that asks the user to grant the device permissions a stream type needs before
 * streaming starts. initView reads the type from the arguments, shows only the matching permission
 * rows, marks rows already granted, and wires each row's button to a request. Camera and
 * microphone results arrive through permission callbacks, while overlay and notification results
 * come back through onActivityResult under their request codes. Each path updates its button and
 * then calls notifyChecked, which dismisses the dialog and runs the callback once
 * HardWareCheckTool reports every permission for the type as held. Dismissal clears the tracked
 * request subscriptions.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.screen.common.utils.NotificationAccess
import com.ixrovio.streaming.screen.view.ScreenFloatWindowHelper
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.permission.YppPermission
import io.reactivex.disposables.CompositeDisposable

/**
 * onCheckPassed runs right after the dialog dismisses itself because all permissions for
 * dialogType are held; closing through the close text does not run it.
 */
class PreStmHardWareDialog(private val onCheckPassed: (() -> Unit)? = null) : ManagedDialogFragment() {

    /**
     * Tracks pending microphone request subscriptions so they are disposed when the dialog is
     * dismissed.
     */
    private val disposables = CompositeDisposable()
    /**
     * The initial value is replaced in initView, and notifyChecked reads this field, so it must
     * hold the final type before any button can be tapped.
     */
    private var dialogType = PushStmType.instance.videoLiveTypeId

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_hardware_check

    }

    override fun initView() {
        // With no arguments, or no "dialogType" key, the type becomes 1 rather than the field's
        // initial value, so callers must pass the type under this key.
        dialogType = arguments?.getInt("dialogType", 1) ?: 1

        // 根据类型显示对应的权限行
        when (dialogType) {
            PushStmType.instance.fallbackType -> {
                view?.findViewById<ConstraintLayout>(R.id.panelMic)?.visibility =
                    View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.panelNofi)?.visibility =
                    View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.panelFlo)?.visibility =
                    View.VISIBLE
            }

            PushStmType.instance.videoLiveTypeId -> {
                view?.findViewById<ConstraintLayout>(R.id.panelMic)?.visibility =
                    View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.panelCam)?.visibility =
                    View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.panelFlo)?.visibility =
                    View.VISIBLE
            }
            PushStmType.instance.audioLiveTypeId -> {
                view?.findViewById<ConstraintLayout>(R.id.panelMic)?.visibility =
                    View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.panelFlo)?.visibility =
                    View.VISIBLE
            }
            -1 -> {
                // Type -1 shows only the camera and microphone rows, with no overlay row.
                view?.findViewById<ConstraintLayout>(R.id.panelCam)?.visibility =
                    View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.panelMic)?.visibility =
                    View.VISIBLE
            }
        }

        // 设置按钮状态
        when (dialogType) {
            // These branches mirror the ones above: each shown row's button is pre-marked when its
            // permission is already held, so the user only taps what is missing.
            PushStmType.instance.fallbackType -> {
                // context as? Activity passes null instead of throwing when the context is not an
                // Activity.
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnMic),
                    HardWareCheckTool.instance.hasMicrophonePermission(context as? Activity)
                )
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnNofi),
                    HardWareCheckTool.instance.hasNotificationPermission()
                )
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnFlo),
                    HardWareCheckTool.instance.isFloatWindowAllowed()
                )
            }

            PushStmType.instance.videoLiveTypeId -> {
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnCam),
                    HardWareCheckTool.instance.hasCameraPermission(context as? Activity)
                )
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnMic),
                    HardWareCheckTool.instance.hasMicrophonePermission(context as? Activity)
                )

                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnFlo),
                    HardWareCheckTool.instance.isFloatWindowAllowed()
                )
            }
            PushStmType.instance.audioLiveTypeId -> {
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnMic),
                    HardWareCheckTool.instance.hasMicrophonePermission(context as? Activity)
                )
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnFlo),
                    HardWareCheckTool.instance.isFloatWindowAllowed()
                )
            }
            -1 -> {
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnCam),
                    HardWareCheckTool.instance.hasCameraPermission(context as? Activity)
                )
                setPermissionButtonState(
                    view?.findViewById<LuxButton>(R.id.btnMic),
                    HardWareCheckTool.instance.hasMicrophonePermission(context as? Activity)
                )
            }
        }


        // 注册点击回调
        activity?.let { act ->
            view?.findViewById<LuxButton>(R.id.btnCam)?.setOnClickListener {
                // Listeners are attached only when the fragment has an activity; the granted flag
                // from the request is applied to the button before the all-granted check runs.
                addDisposable(YppPermission.instance.requestCamera(act, "xxqNormal") {
                    setPermissionButtonState(view?.findViewById<LuxButton>(R.id.btnCam), it)
                    notifyChecked()
                })
            }
            view?.findViewById<LuxButton>(R.id.btnMic)?.setOnClickListener {
                disposables.add(YppPermission.instance.requestRecordAudio(act, "xxqNormal") {
                    setPermissionButtonState(view?.findViewById<LuxButton>(R.id.btnMic), it)
                    notifyChecked()
                })
            }

            view?.findViewById<LuxButton>(R.id.btnFlo)?.setOnClickListener {
                // The overlay result returns in onActivityResult under 1012, where the state is
                // queried again.
                ScreenFloatWindowHelper.instance.requestOverlayPermissionFromFragment(this, 1012)
            }

            view?.findViewById<LuxButton>(R.id.btnNofi)?.setOnClickListener {
                // The notification settings result returns in onActivityResult under 1011.
                NotificationAccess.instance.openNotificationSettings(this, 1011)
            }
        }


        // requireView throws if the view is gone, so initView must run while the view exists.
        IconFontUtils.applyIconFont(requireView().findViewById(R.id.txvClose))

        requireView().findViewById<TextView>(R.id.txvClose).setOnClickListener {
            // Closing here dismisses without calling onCheckPassed.
            dismiss()
        }

    }


    /**
     * Touching outside does not close the dialog, so it ends only by the close text or by passing
     * the check.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun windowAnimations(): Int = R.style.MenuCenterDialogAnimation

    /**
     * Only a granted state changes the button: it gets a fixed background and the label 已开启, and
     * is disabled so it cannot be tapped again. A false value leaves the button untouched, so a
     * denied permission keeps its button active for another try, and no button is ever re-enabled
     * here.
     */
    fun setPermissionButtonState(button: LuxButton?, hasPer: Boolean) {
        if (hasPer) {
            button?.setSolidBackgroundColor(Color.parseColor("#FFD8D8D8"))
            button?.text = "已开启"
            button?.isEnabled = false
        }
    }


    private fun notifyChecked() {
        // If any permission the tool requires for the type is still missing, nothing happens and
        // the dialog stays open; otherwise it dismisses first, which clears the subscriptions, and
        // then invokes the callback.
        if (HardWareCheckTool.instance.hasPermissionsForType(dialogType, context as? Activity)) {
            dismiss()
            onCheckPassed?.invoke()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The codes match those used by the overlay and notification listeners; resultCode is
        // ignored and the permission is queried again instead.
        if (requestCode == 1012) {
            setPermissionButtonState(
                view?.findViewById<LuxButton>(R.id.btnFlo),
                HardWareCheckTool.instance.isFloatWindowAllowed()
            )
            notifyChecked()
        } else if (requestCode == 1011) {
            setPermissionButtonState(
                view?.findViewById<LuxButton>(R.id.btnNofi),
                HardWareCheckTool.instance.hasNotificationPermission()
            )
            notifyChecked()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // clear disposes every tracked subscription but keeps the container usable, so new
        // requests can still be added afterwards.
        disposables.clear()
    }

    companion object
}
