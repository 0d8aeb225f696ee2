/*
 * Base wrapper for SDK notification attachments: serialization and parsing are forwarded to the
 * wrapped object, and the notification type is translated in both directions between the SDK code
 * and the app's NotificationTypeEnum through ConvertUtils. Subclasses narrow T so they can call
 * type-specific SDK getters on mAttachment without casting.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.velvatra.imservice.attchment.INotificationAttachment;
import com.velvatra.imservice.constant.NotificationTypeEnum;
import com.velvatra.nimlib.utils.ConvertUtils;

import org.json.JSONObject;

public class NotificationAttachmentImpl<T extends NotificationAttachment> implements INotificationAttachment {
    /**
     * May be null: toJson and parse check for it, while getType and setType dereference it
     * directly.
     */
    protected T mAttachment;

    public NotificationAttachmentImpl(T attachment) {
        this.mAttachment = attachment;
    }

    @Override
    public String toJson(boolean send) {
        AppMethodBeat.i(28836);
        String retStr = mAttachment == null ? null : mAttachment.toJson(send);
        AppMethodBeat.o(28836);
        return retStr;
    }

    @Override
    public final void fromJson(String data) {
        //not implementation
    }

    @Override
    public void parse(JSONObject data) {
        AppMethodBeat.i(28837);
        if (mAttachment != null) {
            // Parsing is delegated to the wrapped SDK object; with no attachment the JSON is
            // ignored and nothing is reported.
            mAttachment.parse(data);
        }
        AppMethodBeat.o(28837);
    }

    @Override
    public NotificationTypeEnum getType() {
        AppMethodBeat.i(28838);
        // Converts the SDK type to the app enum; setType below does the reverse conversion before
        // storing it.
        NotificationTypeEnum notificationType = ConvertUtils.toNotificationType(mAttachment.getType());
        AppMethodBeat.o(28838);
        return notificationType;
    }

    @Override
    public void setType(NotificationTypeEnum type) {
        AppMethodBeat.i(28839);
        mAttachment.setType(ConvertUtils.toNimNotificationType(type));
        AppMethodBeat.o(28839);
    }
}
