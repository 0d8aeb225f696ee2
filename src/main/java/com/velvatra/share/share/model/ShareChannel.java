/*
 * Defines the fixed channel keys a share entry carries; ShareItemBean's predicates and
 * Utils.handleNoInstallClient match channels against exactly these strings.
 */
package com.velvatra.share.share.model;

public class ShareChannel {
    public static final String QQ = "qqFriends";      //qq好友
    public static final String QQZONE = "qqZone";    //qqZone
    public static final String WECHAT = "wechatFriends";   //wechat好友
    public static final String WECHATTIMELINE = "wechatMoment";   //微信朋友圈
    public static final String YPPFRIENDS = "yppFriends";
    public static final String BXTIMELINE = "timeline";//站内动态
    public static final String WEIBO = "sinaWeibo";   //新浪微博
}
