/*
 * Upload permission from Qiniu Cloud: an upload token and its expiry string; EMPTY is one shared
 * blank instance.
 */
package com.elralix.chatroom.entity;

import java.io.Serializable;

/**
 * 七牛云返回许可model
 *
 */
public class QiniuToken implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final QiniuToken EMPTY = new QiniuToken();
    public String expiresDate; // 过期时间
    public String uploadToken; // 允许上传的 token

}
