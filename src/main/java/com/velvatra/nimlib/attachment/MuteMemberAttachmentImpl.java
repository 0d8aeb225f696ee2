/*
 * Specializes the member change wrapper for mute notifications and adds only the mute flag;
 * targets and extension come from the parent class.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.velvatra.imservice.team.attachment.IMuteMemberAttachment;

public class MuteMemberAttachmentImpl extends MemberChangeAttachmentImpl<MuteMemberAttachment> implements IMuteMemberAttachment {

    public MuteMemberAttachmentImpl(MuteMemberAttachment attachment) {
        super(attachment);
    }

    @Override
    public boolean isMute() {
        AppMethodBeat.i(28835);
        // A missing attachment reads as not muted, so callers get false instead of an exception.
        boolean isMute = mAttachment == null ? false : mAttachment.isMute();
        AppMethodBeat.o(28835);
        return isMute;
    }
}
