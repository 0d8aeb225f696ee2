/*
 * Serializable holder of public fields for one share, with no logic: text, link, images, the
 * target channel, each channel's share type code from the table above, and the mini-program
 * parameters.
 */
package com.velvatra.share.share.model;

import java.io.Serializable;

/**
 * 分享内容：标题、描述、链接、图标与图片、小程序参数，以及分享渠道和各渠道的分享类型
 * （微信 101 图文 / 102 图片 / 103 小程序，朋友圈 104 网页 / 105 图片，QQ 106 / 107，QQ 空间 108 网页 / 109 图片）
 */
public class ShareModel implements Serializable {
    public String title;
    public String desc;
    public String url;
    public String icon;
    public String imgUrl;
    public String imgFilePath;
    public String channel;
    public int wechatType;
    public int wechatTimelineType;
    public int qqType;
    public int qqZoneType;
    public String miniAppUserName;
    public String miniAppTitle;
    public String miniProgramPath;
}
