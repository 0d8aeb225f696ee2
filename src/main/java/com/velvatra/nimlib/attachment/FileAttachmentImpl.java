/*
 * Adapts an SDK file attachment to IFileAttachment by delegating each getter and setter to the
 * wrapped object in mAttachment; the audio and image wrappers reuse this base. Reads tolerate a
 * null wrapped attachment with fixed fallbacks: empty strings for text fields, 0 for size, false
 * for forceUpload, and null for toJson. Setters do nothing in that case. getFileUri is built on
 * getPath, so it follows the same fallback.
 */
package com.velvatra.nimlib.attachment;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.velvatra.imservice.attchment.IFileAttachment;

public class FileAttachmentImpl<T extends FileAttachment> implements IFileAttachment {

    /**
     * Wrapped SDK attachment, set by the constructor and read by every subclass accessor; it may
     * be null, which is why every accessor checks it.
     */
    protected T mAttachment;

    public FileAttachmentImpl(T attachment) {
        mAttachment = attachment;
    }

    @Override
    public String toJson(boolean send) {
        AppMethodBeat.i(28817);
        // The send flag is passed unchanged to the SDK serializer. Here, unlike the string
        // getters, a missing attachment gives null rather than an empty string.
        String json = mAttachment == null ? null : mAttachment.toJson(send);
        AppMethodBeat.o(28817);
        return json;
    }

    @Override
    public String getPath() {
        AppMethodBeat.i(28818);
        // getFileUri treats this empty fallback and a null SDK path the same way, through
        // TextUtils.isEmpty.
        String path = mAttachment == null ? "" : mAttachment.getPath();
        AppMethodBeat.o(28818);
        return path;
    }

    public void setPath(String path) {
        AppMethodBeat.i(28819);
        // Each setter ignores its value when no attachment is wrapped, and later getters keep
        // returning the fallbacks.
        if (mAttachment != null) {
            mAttachment.setPath(path);
        }
        AppMethodBeat.o(28819);
    }

    @Override
    public long getSize() {
        AppMethodBeat.i(28820);
        // A result of 0 stands both for a missing attachment and for a size of zero.
        long size = mAttachment == null ? 0 : mAttachment.getSize();
        AppMethodBeat.o(28820);
        return size;
    }

    public void setSize(long length) {
        AppMethodBeat.i(28821);
        if (mAttachment != null) {
            mAttachment.setSize(length);
        }
        AppMethodBeat.o(28821);
    }

    @Override
    public String getMd5() {
        AppMethodBeat.i(28818);
        // No hashing happens here; the value is whatever the SDK attachment holds, for example one
        // set through setMd5.
        String md5 = mAttachment == null ? "" : mAttachment.getMd5();
        AppMethodBeat.o(28818);
        return md5;
    }

    public void setMd5(String md5) {
        AppMethodBeat.i(28819);
        if (mAttachment != null) {
            mAttachment.setMd5(md5);
        }
        AppMethodBeat.o(28819);
    }

    @Override
    public String getUrl() {
        AppMethodBeat.i(28818);
        String url = mAttachment == null ? "" : mAttachment.getUrl();
        AppMethodBeat.o(28818);
        return url;
    }

    public void setUrl(String url) {
        AppMethodBeat.i(28819);
        if (mAttachment != null) {
            mAttachment.setUrl(url);
        }
        AppMethodBeat.o(28819);
    }

    @Override
    public String getDisplayName() {
        AppMethodBeat.i(28818);
        String name = mAttachment == null ? "" : mAttachment.getDisplayName();
        AppMethodBeat.o(28818);
        return name;
    }

    public void setDisplayName(String name) {
        AppMethodBeat.i(28819);
        if (mAttachment != null) {
            mAttachment.setDisplayName(name);
        }
        AppMethodBeat.o(28819);
    }

    @Override
    public String getExtension() {
        AppMethodBeat.i(28818);
        String extension = mAttachment == null ? "" : mAttachment.getExtension();
        AppMethodBeat.o(28818);
        return extension;
    }

    public void setExtension(String extension) {
        AppMethodBeat.i(28819);
        if (mAttachment != null) {
            mAttachment.setExtension(extension);
        }
        AppMethodBeat.o(28819);
    }

    @Override
    public boolean isForceUpload() {
        AppMethodBeat.i(28822);
        boolean ret = mAttachment != null && mAttachment.isForceUpload();
        AppMethodBeat.o(28822);
        return ret;
    }

    public void setForceUpload(boolean force) {
        AppMethodBeat.i(28823);
        if (mAttachment != null) {
            mAttachment.setForceUpload(force);
        }
        AppMethodBeat.o(28823);
    }

    @Override
    public String getThumbPath() {
        AppMethodBeat.i(28818);
        String thumbPath = mAttachment == null ? "" : mAttachment.getThumbPath();
        AppMethodBeat.o(28818);
        return thumbPath;
    }

    @Override
    public String getFileName() {
        AppMethodBeat.i(28818);
        String name = mAttachment == null ? "" : mAttachment.getFileName();
        AppMethodBeat.o(28818);
        return name;
    }

    /**
     * Uri of the local file; null when there is no path.
     */
    @Override
    public Uri getFileUri() {
        String path = getPath();
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new java.io.File(path));
    }
}
