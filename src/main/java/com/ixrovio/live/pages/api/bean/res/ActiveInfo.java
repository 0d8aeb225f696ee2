package com.ixrovio.live.pages.api.bean.res;

import java.io.Serializable;

/**
 * 首页活动弹窗
 */
public class ActiveInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 1 web or Doric page, 2 image.
     */
    private int type;
    /**
     * Width divided by height of a type 1 page; 0 shows it square.
     */
    private float aspectRatio;
    private String activityUrl;
    private String activityDoricUrl;
    private String activityImage;

    public int getType() {
        return type;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getActivityDoricUrl() {
        return activityDoricUrl;
    }

    public String getActivityImage() {
        return activityImage;
    }
}
