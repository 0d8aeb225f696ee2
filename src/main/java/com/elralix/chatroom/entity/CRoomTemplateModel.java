/*
 * Template info for a room page; getColor supplies "000000" when the stored color is null or
 * empty, so callers always get a colour string.
 */
package com.elralix.chatroom.entity;

import android.text.TextUtils;

/**
 * 模板相关model
 */
public class CRoomTemplateModel extends CRoomModel {

    private static final long serialVersionUID = 1081661168515616685L;
    private String color;
    public Integer templet; // 主页模板类型，1：轮播类型，2：直播类型(没有tab)，3：红人馆类型
    public String templetName; // 模板名称
    public String isActive; // 模板是否被默认选择，1：是；0：否（正常用不到没有）
    public String tagName; // 房间标签，多个标签用逗号隔开

    public String getColor() {
        return TextUtils.isEmpty(color) ? "000000" : color;
    }
}
