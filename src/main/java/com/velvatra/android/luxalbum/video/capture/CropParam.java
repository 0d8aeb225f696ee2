package com.velvatra.android.luxalbum.video.capture;

import java.io.Serializable;

/**
 * A recorded clip handed from the camera to the player or the editor (argument "crop_param").
 */
public class CropParam implements Serializable {
    public String videoPath;
    /** Length in ms. */
    public long duration;
    /** The preview's Camera.Size as JSON. */
    public String size;
}
