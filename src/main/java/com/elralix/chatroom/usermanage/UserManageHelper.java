/*
 * Static checks on the signed-in chat room user: whether a given account or uid equals the uid
 * held by ChatRoomUserManager, and whether the IM auth service reports a logged-in status.
 */
package com.elralix.chatroom.usermanage;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.StatusCodeEnum;

public class UserManageHelper {
    /**
     * 当前用户
     */
    public static boolean isCurrentUser(String fromAccount) {
        AppMethodBeat.i(9675);
        boolean equals = TextUtils.equals(fromAccount, ChatRoomUserManager.getInstance().getUid());
        AppMethodBeat.o(9675);
        return equals;
    }

    public static boolean isIMLogined() {
        AppMethodBeat.i(9676);
        // Any status other than LOGINED yields false.
        boolean logined = IMService.getInstance().getAuthService().getStatus() == StatusCodeEnum.LOGINED;
        AppMethodBeat.o(9676);
        return logined;
    }

    /**
     * Compares exactly like isCurrentUser; a null uid matches only when the stored uid is also
     * null.
     */
    public static boolean isCurrentUserId(String currentUid) {
        AppMethodBeat.i(9675);
        boolean equals = TextUtils.equals(currentUid, ChatRoomUserManager.getInstance().getUid());
        AppMethodBeat.o(9675);
        return equals;
    }
}
