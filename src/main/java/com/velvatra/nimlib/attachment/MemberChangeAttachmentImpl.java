/*
 * Extends the notification wrapper for team member change events, exposing the target accounts and
 * extension map of the SDK attachment. Both getters return null when no attachment was wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.velvatra.imservice.team.attachment.IMemberChangeAttachment;

import java.util.ArrayList;
import java.util.Map;

public class MemberChangeAttachmentImpl<T extends MemberChangeAttachment> extends NotificationAttachmentImpl<T> implements IMemberChangeAttachment {

    public MemberChangeAttachmentImpl(T attachment) {
        super(attachment);
    }

    @Override
    public ArrayList<String> getTargets() {
        AppMethodBeat.i(28833);
        // No copy is made here; callers get whatever list the SDK getter returns, so changes to it
        // are not isolated by this wrapper.
        ArrayList<String> targets = mAttachment == null ? null : ((MemberChangeAttachment) mAttachment).getTargets();
        AppMethodBeat.o(28833);
        return targets;
    }

    @Override
    public Map<String, Object> getExtension() {
        AppMethodBeat.i(28834);
        Map<String, Object> extension = mAttachment == null ? null : ((MemberChangeAttachment) mAttachment).getExtension();
        AppMethodBeat.o(28834);
        return extension;
    }
}
