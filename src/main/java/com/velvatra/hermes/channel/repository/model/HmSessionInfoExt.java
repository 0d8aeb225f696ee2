/*
 * Serializable bean of eight private fields with plain getters and setters and no checks, so each
 * setter stores exactly what it is given. The names and avatars for the from side, the to side and
 * a team are strings. siv and teamVersion are boxed Long values and can be null.
 */
package com.velvatra.hermes.channel.repository.model;

/**
 * 消息里携带的会话信息（hmSI）：双方的名字、头像与会话资料版本
 */
public class HmSessionInfoExt implements java.io.Serializable {

    private String fromName;
    private String fromAvatar;
    private String toName;
    private String toAvatar;
    /**
     * Boxed so that a missing value stays null instead of becoming 0; unboxing it without a null
     * check throws.
     */
    private Long siv;
    private String teamName;
    private String teamAvatar;
    private Long teamVersion;

    public HmSessionInfoExt() {
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public Long getSiv() {
        return siv;
    }

    public void setSiv(Long siv) {
        this.siv = siv;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamAvatar() {
        return teamAvatar;
    }

    public void setTeamAvatar(String teamAvatar) {
        this.teamAvatar = teamAvatar;
    }

    public Long getTeamVersion() {
        return teamVersion;
    }

    public void setTeamVersion(Long teamVersion) {
        this.teamVersion = teamVersion;
    }
}
