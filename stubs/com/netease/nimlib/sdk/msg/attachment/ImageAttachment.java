// Stand-in for the NIM SDK's image attachment.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment extends FileAttachment {
    private int width;
    private int height;
    private boolean hdImage;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** There is no thumbnail service, so the thumbnail is the image itself. */
    public String getThumbUrl() {
        return getUrl();
    }

    @Override
    public String getThumbPath() {
        return getPath();
    }

    /** Whether the original, uncompressed image was sent. */
    public boolean isHdImage() {
        return hdImage;
    }

    @Override
    protected void write(JSONObject json) throws JSONException {
        json.put("w", width);
        json.put("h", height);
    }
}
