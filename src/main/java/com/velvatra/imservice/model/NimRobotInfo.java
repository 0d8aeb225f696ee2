/*
 * Extends IMUserInfo with two plain string properties, a bot id and an introduction text, both
 * null until set.
 */
package com.velvatra.imservice.model;

public class NimRobotInfo extends IMUserInfo {

    private String botId;
    private String introduce;

    public String getBotId() {
        return botId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setBotId(String botId) {
        this.botId = botId;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
