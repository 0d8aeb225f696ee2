/*
 * Adapts an SDK image attachment to IImageAttachment, with the same null-attachment fallbacks as
 * FileAttachmentImpl. It adds dimensions, a thumbnail URL and the HD flag to the file fields
 * inherited from that class.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;

public class ImageAttachmentImpl extends FileAttachmentImpl<ImageAttachment> implements IImageAttachment {

    public ImageAttachmentImpl(ImageAttachment attachment) {
        super(attachment);
    }

    @Override
    public int getWidth() {
        AppMethodBeat.i(28824);
        // Width and height read 0 when no attachment is wrapped, matching getSize in the base
        // class.
        int width = mAttachment == null ? 0 : mAttachment.getWidth();
        AppMethodBeat.o(28824);
        return width;
    }

    public void setWidth(int width) {
        AppMethodBeat.i(28825);
        // Like the base-class setters, both dimension setters do nothing when no attachment is
        // wrapped.
        if (mAttachment != null) {
            mAttachment.setWidth(width);
        }
        AppMethodBeat.o(28825);
    }

    @Override
    public int getHeight() {
        AppMethodBeat.i(28824);
        int height = mAttachment == null ? 0 : mAttachment.getHeight();
        AppMethodBeat.o(28824);
        return height;
    }

    public void setHeight(int height) {
        AppMethodBeat.i(28825);
        if (mAttachment != null) {
            mAttachment.setHeight(height);
        }
        AppMethodBeat.o(28825);
    }

    @Override
    public String getThumbUrl() {
        AppMethodBeat.i(28826);
        // Empty string, not null, when no attachment is wrapped, like the base-class string
        // getters.
        String url = mAttachment == null ? "" : mAttachment.getThumbUrl();
        AppMethodBeat.o(28826);
        return url;
    }

    public boolean isHdImage() {
        AppMethodBeat.i(28827);
        // false when no attachment is wrapped, so a missing attachment reads as a non-HD image.
        boolean ret = mAttachment != null && mAttachment.isHdImage();
        AppMethodBeat.o(28827);
        return ret;
    }
}
