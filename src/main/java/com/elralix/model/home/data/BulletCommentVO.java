package com.elralix.model.home.data;

/**
 * Plain bean for one bullet comment, the scrolling text shown over a room or page, carrying its
 * text, sender avatar and nickname, styling (hex colour string, font size, row position), timing
 * (duration, speed), an icon, a jump scheme, a category code, a level and a highlight extra
 * string. Every setter stores its argument as given and every getter returns it, with no parsing,
 * defaults or range checks, so the listed codes for size, position, type and extra are a contract
 * with whoever fills and renders the object, not something this class enforces.
 */
public class BulletCommentVO {
    /**
     *  弹幕文字，携带礼物时，需要固定文字格式（送出 礼物*2，\/ 分隔） 暂无礼物
     */
    private String content;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 用户昵称
     */
    private String nickname;
    /**
     * 16进制颜色色值
     */
    private String color;
    /**
     * 字体
     * 12：12号字体
     * 14：14号字体
     * 16：16号字体
     * 18：18号字体
     */
    private int fontSize;
    /**
     * 1：上
     * 2：中
     * 3：下
     */
    private int position;
    /**
     * 弹幕消失时间
     */
    private long duration;
    /**
     * 弹幕播放速度
     */
    private int speed;
    /**
     * 图标
     */
    private String icon;
    /**
     * 跳转路径
     */
    private String scheme;
    /**
     *  1：房间弹幕
     * 2：房间涉政弹幕
     * 3：房间高亮弹幕
     * 4：个人水晶页涉政弹幕
     */
    private int type;
    /**
     * 等级
     */
    private int level;

    /**
     * 高亮拓展信息
     * 高亮内置视图类型
     * 1：语音连麦组队
     * 2：专属定制语音
     * 3：聊天室情侣卡
     * 4：sexy mic
     */
    private String extra;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getColor() {
        return color;
    }

    /**
     * The colour stays a raw string; turning it into a colour value, and handling a bad one, is
     * left to the caller.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Values outside 12, 14, 16 and 18 are accepted unchanged.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Any int is stored, including 0 when never set, which matches none of the three rows.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getType() {
        return type;
    }

    /**
     * An unset type reads as 0, which is none of the four listed categories.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
