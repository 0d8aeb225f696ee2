/*
 * One banner slot: module id, jump scheme and image address, also built from operation data by
 * HomeMultiItemEntity.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerPositionVO implements Serializable{

    /**
     * 模块id
     */
    public int positionId;

    /**
     * 跳转的url，支持h5链接、应用内部跳转链接、外部跳转链接（跳转到浏览器）
     */
    public  String scheme;

    /**
     * 展示图片的url
     */
    public String pictureUrl;
}
