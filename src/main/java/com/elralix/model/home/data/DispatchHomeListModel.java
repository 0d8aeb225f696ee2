/*
 * Serializable card for one scheduled room in a dispatch home list, exposing room id, covers, host
 * text, title, password flag, status text and colour, tag icons and a jump schema as public
 * fields.
 */
package com.elralix.model.home.data;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchHomeListModel implements Serializable {

    /**
     * 房间ID
     */
    public String roomId;
    /**
     * 活动封面
     */
    public String activityCover;
    /**
     * 房间图片
     */
    public String roomCover;
    /**
     * 房主描述
     */
    public String hostDesc;
    /**
     * 房间标题
     */
    public String roomTitle;
    /**
     * 被调度房间状态颜色
     */
    public int roomDispatchStatusColor;
    /**
     * 1-没密码 2-密码
     */
    public int password;

    /**
     * 被调度房间状态
     */
    public String roomDispatchStatusDesc;
    /**
     * 标签图标
     */
    public ArrayList<String> tagIcons;

    /**
     * 调度房间跳转路径
     */
    public String schema;

    /**
     * Named codes for roomDispatchStatusColor, with 1 for red and 2 for blue; other values are not
     * defined here.
     */
    public static final int RED = 1;//房间状态红色展示
    public static final int BULE = 2;//房间状态蓝色展示
}
