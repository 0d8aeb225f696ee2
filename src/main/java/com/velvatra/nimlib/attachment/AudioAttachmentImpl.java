/*
 * Adapts an SDK audio attachment to IAudioAttachment, adding playback duration to the file fields
 * inherited from FileAttachmentImpl.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.velvatra.imservice.attchment.IAudioAttachment;

public class AudioAttachmentImpl extends FileAttachmentImpl<AudioAttachment> implements IAudioAttachment {

    public AudioAttachmentImpl(AudioAttachment attachment) {
        super(attachment);
    }

    @Override
    public long getDuration() {
        AppMethodBeat.i(28801);
        // Needs a non-null wrapped attachment; unlike the inherited accessors, there is no null
        // fallback here.
        long duration = mAttachment .getDuration();
        AppMethodBeat.o(28801);
        return duration;
    }

    /**
     * Also needs a wrapped attachment, since nothing guards a null one.
     */
    public void setDuration(long duration) {
        AppMethodBeat.i(28802);
        mAttachment.setDuration(duration);
        AppMethodBeat.o(28802);
    }
}
