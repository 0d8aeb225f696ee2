/*
 * Holds one room admin entry as a plain data object: the admin's own uid and userId, and the
 * anchor they manage, with that anchor's ids, name, avatar, gender, level display data, live flag
 * and live info. All twelve fields are private and reached only through a matching getter and
 * setter. None of the methods validates anything, so each value is exactly what the caller or a
 * deserializer last set. Unset strings and liveInfo stay null, the ints stay 0 and isLiving stays
 * false.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.basemoments.data.response.PeopleInfo;

import java.io.Serializable;

public class UserAdminResponseDo implements Serializable {

    /**
     * 主播头像
     */
    private String anchorAvatar;

    /**
     * 主播yid
     */
    private String anchorId;

    /**
     * 主播名称
     */
    private String anchorName;

    /**
     * 对应主播的uid
     */
    private String anchorUid;

    /**
     * 性别
     */
    private int gender;

    /**
     * 是否直播
     */
    private boolean isLiving;

    /**
     * 等级
     */
    private int level;

    /**
     * 等级图标
     */
    private String levelIcon;

    /**
     * 等级标题
     */
    private String levelTitle;

    /**
     * 直播信息
     */
    private PeopleInfo liveInfo;

    /**
     * 房管Uid
     */
    private String uid;

    /**
     * 房管id
     */
    private String userId;

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public int getGender() {
        return gender;
    }

    /**
     * The pair is named getIsLiving/setIsLiving rather than isLiving/setLiving, so under JavaBeans
     * naming the property comes out as isLiving, matching the field. Renaming either method
     * changes the property name that bean-based tools see.
     */
    public boolean getIsLiving() {
        return isLiving;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    /**
     * Returns the stored PeopleInfo reference itself, so changes made through it show up in this
     * object too.
     */
    public PeopleInfo getLiveInfo() {
        return liveInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsLiving(boolean isLiving) {
        this.isLiving = isLiving;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public void setLiveInfo(PeopleInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
