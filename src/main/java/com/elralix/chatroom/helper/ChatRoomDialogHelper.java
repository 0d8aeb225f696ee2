/*
 * Static helpers that show the chat room's standard dialogs through NewDialogUtil: a plain
 * message, a tip to use the PC client, a floating-window tip, and an insufficient-balance prompt.
 * The single-button tips close themselves through dismissDialog. The balance prompt forwards only
 * the positive button to the caller's callback and dismisses the dialog on any other action.
 */
package com.elralix.chatroom.helper;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.util.NewDialogUtil;

public class ChatRoomDialogHelper {

    private static Boolean initialized = false;


    /**
     * 普通文案提示弹窗
     */
    public static void showMessageDialog(Context context, String msg) {
        AppMethodBeat.i(9314);
        // Only showMessageDialog checks for a null context; the other helpers pass it straight on.
        if (context == null) {
            AppMethodBeat.o(9314);
            return;
        }
        // A null callback is passed, so clicks are left to NewDialogUtil's default handling.
        NewDialogUtil.showDialog(context, msg, "确定", null);
        AppMethodBeat.o(9314);
    }

    /**
     * 提示使用PC端登录进行主播/主持操作
     */
    public static void showPcLoginTip(Context context) {
        AppMethodBeat.i(9315);
        NewDialogUtil.showDialog(context, "请使用PC端星语登录，进行主播/主持操作",
                "我知道了",
                (dialog, action) -> dismissDialog(dialog, action));
        AppMethodBeat.o(9315);
    }

    /**
     * 余额不足弹窗
     */
    public static void showInsufficientBalanceDialog(Context context, @NonNull NewDialogUtil.DialogCallback callback) {
        AppMethodBeat.i(9316);
        // context.getString is called directly here, so the context must not be null.
        NewDialogUtil.showDialog(context, context.getString(R.string.tip_insufficient_balance),
                R.string.recharge_immediately, R.string.cancel,
                (dialog, action) -> handleRechargeAction(callback, dialog, action));
        AppMethodBeat.o(9316);
    }

    private static void handleRechargeAction(NewDialogUtil.DialogCallback callback, Dialog dialog, NewDialogUtil.DialogAction action) {
        AppMethodBeat.i(9318);
        // The recharge button is handed to the caller, which then owns the dialog; any other
        // action just closes it.
        if (action == NewDialogUtil.DialogAction.POSITIVE) {
            callback.onClick(dialog, action);
        } else {
            dialog.dismiss();
        }
        AppMethodBeat.o(9318);
    }

    private static void dismissDialog(Dialog dialog, NewDialogUtil.DialogAction action) {
        AppMethodBeat.i(9317);
        dialog.dismiss();
        AppMethodBeat.o(9317);
    }

    public static void showFloatWindowTip(Context context) {
        AppMethodBeat.i(9315);
        NewDialogUtil.showDialog(context, "如果不喜欢小窗播放，可以去【系统设置】中关闭哦~",
                "确定",
                (dialog, action) -> dismissDialog(dialog, action));
        AppMethodBeat.o(9315);
    }

}
