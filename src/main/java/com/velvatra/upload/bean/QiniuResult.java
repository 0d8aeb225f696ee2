/*
 * Serializable holder for upload response fields: the file key, persistentId, and width, height
 * and rotation kept as strings.
 */
package com.velvatra.upload.bean;

import java.io.Serializable;

public class QiniuResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文件key */
    public String key;
    public String persistentId;
    /** 图片宽度 */
    public String w;
    /** 图片高度 */
    public String h;
    /** 图片&&视频旋转角度 */
    public String rotate;
}
