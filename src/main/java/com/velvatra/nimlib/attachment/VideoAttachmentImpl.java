/*
 * Adapts the SDK video attachment to IVideoAttachment on top of FileAttachmentImpl, forwarding
 * width, height, duration and thumbnail URL to the wrapped object. None of these accessors check
 * for a null attachment, so the wrapper must be built with a real one.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.velvatra.imservice.attchment.IVideoAttachment;

public class VideoAttachmentImpl extends FileAttachmentImpl<VideoAttachment> implements IVideoAttachment {
    public VideoAttachmentImpl(VideoAttachment attachment) {
        super(attachment);
    }

    @Override
    public int getWidth() {
        AppMethodBeat.i(28846);
        int with = mAttachment.getWidth();
        AppMethodBeat.o(28846);
        return with;
    }

    public void setWidth(int width) {
        AppMethodBeat.i(28847);
        // Writes directly into the wrapped SDK object rather than a local copy, so anything else
        // holding that object sees the new width.
        mAttachment.setWidth(width);
        AppMethodBeat.o(28847);
    }

    @Override
    public int getHeight() {
        AppMethodBeat.i(28846);
        int height = mAttachment.getHeight();
        AppMethodBeat.o(28846);
        return height;
    }

    public void setHeight(int height) {
        AppMethodBeat.i(28847);
        mAttachment.setHeight(height);
        AppMethodBeat.o(28847);
    }

    @Override
    public long getDuration() {
        AppMethodBeat.i(28848);
        long duration = mAttachment.getDuration();
        AppMethodBeat.o(28848);
        return duration;
    }

    public void setDuration(long duration) {
        AppMethodBeat.i(28849);
        // Duration is passed as a long unchanged; no unit conversion happens here.
        mAttachment.setDuration(duration);
        AppMethodBeat.o(28849);
    }

    @Override
    public String getThumbUrl() {
        AppMethodBeat.i(28850);
        // The thumbnail URL is read-only through this wrapper; no setter is offered for it.
        String thumbUrl = mAttachment.getThumbUrl();
        AppMethodBeat.o(28850);
        return thumbUrl;
    }
}
