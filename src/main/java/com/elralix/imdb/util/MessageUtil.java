/*
 * Decides whether a message was sent by the signed-in account by comparing account ids. When the
 * account id comes back empty, this is logged and the check then matches only a message whose
 * senderAccId is also empty.
 */
package com.elralix.imdb.util;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;

public class MessageUtil {


    public static boolean isSelfMessage(MessageEntity messageEntity) {
        AppMethodBeat.i(29678);
        String accId = AccountUtil.getAccId();
        if (TextUtils.isEmpty(accId)) {
            IMDBLogUtil.log("MessageUtil", "MessageUtil getaccid null");
        }
        boolean isEqual = TextUtils.equals(accId, messageEntity.senderAccId);
        AppMethodBeat.o(29678);
        return isEqual;
    }
}
