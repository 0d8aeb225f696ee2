/*
 * Builds the chat room's dialogs and reads the screen width. It offers a loading dialog inflated
 * from a progress layout and a bottom menu for closing the room, whose two action items forward
 * clicks to a CloseChatRoomListener.
 */
package com.elralix.chatroom.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.widget.BottomMenuDialog;
import com.velvatra.util.base.ResourceUtils;

public class DialogUtil {
    private static Boolean flag = false;

    /**
     * 创建加载框
     */
    public static Dialog createLoadingDialog(Context context) {
        AppMethodBeat.i(9712);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ypplib_dialog_progress, null);
        Dialog dialog = new Dialog(context, R.style.YpplibLoadingDialogStyle);
        dialog.setContentView(contentView);
        // The back button may cancel the loading dialog, but taps outside it may not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(9712);
        return dialog;
    }

    /**
     * 获取屏幕横向宽度（像素）
     */
    public static int getScreenWidth(Activity activity) {
        AppMethodBeat.i(9713);
        DisplayMetrics dm = new DisplayMetrics();
        // The width comes from the default display's metrics for the current orientation, so it
        // changes after rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        AppMethodBeat.o(9713);
        return width;
    }

    /**
     * 关闭聊天室弹框
     */
    public static BottomMenuDialog createCloseChatRoomDialog(CloseChatRoomListener listener) {
        AppMethodBeat.i(9714);
        BottomMenuDialog.BottomMenuBuilder builder = new BottomMenuDialog.BottomMenuBuilder();
        // The first item is the grey hint line with no click handler; the positive and leave items
        // follow in that order.
        builder.addItem(ResourceUtils.getString(R.string.chat_room_close_dialog_hint),
                ResourceUtils.getColor(R.color.color_95949D),
                false,
                16,
                null);

        builder.addItem(ResourceUtils.getString(R.string.chat_room_close_dialog_positive), (v) -> {
            // A null listener is allowed: the items still appear, but their clicks do nothing.
            if (listener != null) {
                listener.onPositiveClick(v);
            }
        });
        builder.addItem(ResourceUtils.getString(R.string.chat_room_close_dialog_leave), (v) -> {
            if (listener != null) {
                listener.onLeaveClick(v);
            }
        });

        BottomMenuDialog dialog = builder.build();
        AppMethodBeat.o(9714);
        return dialog;
    }

    /**
     * Each callback receives the View that BottomMenuDialog passes to that item's click handler.
     */
    public interface CloseChatRoomListener {
        /**
         * 点击确认项
         */
        void onPositiveClick(View view);

        /**
         * 点击离开项
         */
        void onLeaveClick(View view);
    }
}
