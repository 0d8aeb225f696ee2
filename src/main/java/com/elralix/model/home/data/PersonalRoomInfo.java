/*
 * Serializable bean describing a user's personal room: permission, room id, entry schema, a status
 * code, a label, the schema for applying to open one, and popup data.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * 个人房间信息
 */
public class PersonalRoomInfo implements Serializable {
    //用户是否有个人房权限
    public boolean privilege;
    //个人房间的房间id
    public String roomId;
    //进入个人房间的schema
    public String schema;
    //个人房间的状态，邀请中1，个播中2，未开播中3
    public int status;
    /**
     * Display text for the room; nothing here ties it to the status code.
     */
    public String showLabel;
    //开通个人房的跳转协议
    public String applicationH5Schema;
    public PopupWindowVO popupWindow;

}
