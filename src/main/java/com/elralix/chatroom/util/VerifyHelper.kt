/*
 * Turns a certification response into a prompt dialog and routes the user's choice to a
 * verification step. verify reads the model's certification, shows a one- or two-button dialog
 * built from its button list, and passes the chosen button to jump2verify together with the
 * model's scene. jump2verify either starts face recognition through VerifyService and reacts to
 * its result, or navigates with ARouter to the button's scheme. No state is kept between calls;
 * each dialog and callback captures the activity and scene it was created with.
 */
package com.elralix.chatroom.util

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.entity.ApiCertificationModel
import com.elralix.chatroom.entity.CertButtonModel
import com.elralix.chatroom.entity.Certification
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import io.reactivex.functions.Consumer

object VerifyHelper {
    fun verify(model: ApiCertificationModel?, activity: FragmentActivity) {
        var callbackList: List<CertButtonModel>?
        var certification: Certification = (model ?: return).certification ?: return

        callbackList = certification?.buttonModelList
        val scene = model.scene
        // A null or empty button list means no dialog is shown at all.
        if (callbackList.isNullOrEmpty())
            return
        var size = callbackList.size
        // A single button gets an alert dialog, and any click on it runs that button's action.
        if (size == 1) {
            val button0 = callbackList.get(0)
            NewDialogUtil.showAlertDialog((activity as Context?)!!, certification?.content, button0?.title ?: null,
                object : NewDialogUtil.DialogCallback {
                    override fun onClick(
                        dialog: Dialog?,
                        dialogAction: NewDialogUtil.DialogAction?
                    ) {
                        jump2verify(button0, activity, scene)
                    }
                })
        } else if (size >= 2) {
            // Only the first two buttons are used; any further entries in the list are ignored.
            val button0 = callbackList.get(0)
            val button1 = callbackList.get(1)
            NewDialogUtil.showConfirmDialog(
                (activity as Context?)!!,
                certification?.content, button0?.title, button1?.title ?: null,
                object : NewDialogUtil.DialogCallback {
                    override fun onClick(dialog: Dialog?, dialogAction: NewDialogUtil.DialogAction?) {
                        // The positive action maps to the first button and every other action,
                        // including null, maps to the second. A button titled exactly "取消" only
                        // closes the dialog without starting verification.
                        if (dialogAction == NewDialogUtil.DialogAction.POSITIVE) {
                            if ("取消" != (button0?.title ?: null))
                                jump2verify(button0, activity, scene)
                        } else {
                            if ("取消" != (button1?.title ?: null))
                                jump2verify(button1, activity, scene)
                        }
                    }
                })
        }
    }

    private fun jump2verify(model: CertButtonModel?, activity: FragmentActivity, scene: Int) {
        if (model == null) {
            return
        }
        // Scheme types other than the three checked here, including null, fall through both
        // branches and do nothing.
        if ("FACE_RECOGNITION" == model.schemeType) {
            // If VerifyService returns null, no subscription is made. Each emission is cast to
            // VerifyResult, so an emission of any other type would throw ClassCastException.
            VerifyService.verify(activity, scene, 1, null)?.subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    handleResult(o as VerifyResult)
                }

                private fun handleResult(result: VerifyResult) {
                    if (result.success) {
                        ToastUtil.showShortAsync("验证成功")
                    } else if (result.noTimes()) {
                        // This dialog ignores which button was pressed: either button dismisses it
                        // and opens a help route chosen by the app type.
                        NewDialogUtil.showConfirmDialog((activity as Context?)!!, "今日验证次数已达上限，请明日再来验证","问题反馈", "好的",
                            object : NewDialogUtil.DialogCallback {
                                override fun onClick(
                                    dialog: Dialog?,
                                    dialogAction: NewDialogUtil.DialogAction?
                                ) {
                                    dialog?.dismiss()
                                    if (ChatRoomModule.AppType.YUER
                                        == ChatRoomModule.getAppType()
                                    ) {
                                        ARouter.getInstance().build("/user/feedback").navigation()
                                    } else if (ChatRoomModule.AppType.BX
                                        == ChatRoomModule.getAppType()
                                    ) {
                                        ARouter.getInstance().build("/customerService/startChat").navigation()
                                    } else {
                                        ARouter.getInstance().build("/p2p/entry").navigation()
                                    }
                                }
                            })
                    } else {
                        ToastUtil.showShortAsync("验证失败，可点击重试")
                    }
                }
            })
        } else if ("NORMAL_PUSH" == model.schemeType || "IDENTITY" == model.schemeType) {
            // These two types carry their target route in scheme.
            ARouter.getInstance().build(model.scheme).navigation()
        }
    }
}
