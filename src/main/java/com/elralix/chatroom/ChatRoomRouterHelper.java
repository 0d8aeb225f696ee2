/*
 * Static entry points for joining and leaving a chat room. The two enter methods navigate through
 * ARouter to the room enter path, which ChatRoomRouterInterceptor matches before running its
 * chain, and closeRoom asks the driver singleton to exit. Each body is wrapped in AppMethodBeat.i
 * and .o with a single number, and early returns call .o first so every pair closes.
 */
package com.elralix.chatroom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.main.ChatRoomDriver;

public class ChatRoomRouterHelper {
    public ChatRoomRouterHelper() {
        AppMethodBeat.i(9188);
        AppMethodBeat.o(9188);
    }

    public static void enterRoom(Context context, String roomId){
        AppMethodBeat.i(9186);
        // A null or empty id stops here, before any route is built.
        if (TextUtils.isEmpty(roomId))
        {
            AppMethodBeat.o(9186);
            return;
        }
        // Uses the literal path rather than CHATROOM_ENTER_PATH, and the room id travels as the
        // ROOM_ID string extra.
        ARouter.getInstance().build("/chatroom/enter")
                .withString("ROOM_ID", roomId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
        AppMethodBeat.o(9186);
    }

    public static void enterRoomWithTag(Context context, String roomId, String tag , String enterFrom){
        AppMethodBeat.i(9187);
        if (TextUtils.isEmpty(roomId))
        {
            AppMethodBeat.o(9187);
            return;
        }
        ARouter.getInstance().build("/chatroom/enter")
                .withString("ROOM_ID", roomId)
                .withString("key_room_tag", tag)
                .withString("ENTER_FROM", enterFrom)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
        AppMethodBeat.o(9187);
    }

    public static void closeRoom(){
        AppMethodBeat.i(9188);
        ChatRoomDriver driver = ChatRoomDriver.Companion.getInstance();
        // Does nothing when getInstance returns null.
        if (driver != null)
            driver.exitRoom();
        AppMethodBeat.o(9188);
    }
}
