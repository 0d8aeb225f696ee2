/*
 * Holds one cover for the publish-moments float: a type code fixed at construction and one of
 * three sources, a local path, a network URL or a drawable resource id. The static getters expose
 * the codes, and videoType and voiceType map video and voice moments onto the path and resource
 * codes.
 */
package com.ixrovio.lego.entity;

import java.io.Serializable;

/**
 * 发布动态浮窗里显示的封面图：本地地址（图片或视频）、网络地址，或本地图片资源
 */
public class XxqPublishMomentsImageEntity implements Serializable {

    private static final int URL_TYPE = 1;
    private static final int NET_TYPE = 2;
    private static final int FILE_TYPE = 3;

    /** 视频以本地地址显示封面 */
    public static final int videoType = URL_TYPE;

    private final int type;
    private String url;
    private String netUrl;
    private int resourceId;

    public XxqPublishMomentsImageEntity(int type) {
        this.type = type;
    }

    public static int getUrlType() {
        return URL_TYPE;
    }

    public static int getNetType() {
        return NET_TYPE;
    }

    public static int getFileType() {
        return FILE_TYPE;
    }

    /** 语音动态以本地图片资源显示封面 */
    public static int voiceType() {
        return FILE_TYPE;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Fills resourceId, which getResourceId reads; it stays 0 until set.
     */
    public void setDrawableRes(int resourceId) {
        this.resourceId = resourceId;
    }
}
