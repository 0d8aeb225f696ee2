/*
 * Serializable bean describing one chat room tab: a numeric id, the display name, the name colour
 * and the images for selected and unselected states, each exposed through a plain getter and
 * setter. No defaults or validation are applied, so unset strings read as null and tabId reads as
 * 0.
 */
package com.elralix.chatroom.entity;

import java.io.Serializable;

public class ChatRoomTabListModel implements Serializable {
    private int tabId;
    private String tabShowName;
    private String tabNameColor;
    private String selectedTabImg;
    private String unSelectedTabImg;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabShowName() {
        return tabShowName;
    }

    public void setTabShowName(String tabShowName) {
        this.tabShowName = tabShowName;
    }

    public String getTabNameColor() {
        return tabNameColor;
    }

    public void setTabNameColor(String tabNameColor) {
        this.tabNameColor = tabNameColor;
    }

    public String getSelectedTabImg() {
        return selectedTabImg;
    }

    public void setSelectedTabImg(String selectedTabImg) {
        this.selectedTabImg = selectedTabImg;
    }

    public String getUnSelectedTabImg() {
        return unSelectedTabImg;
    }

    public void setUnSelectedTabImg(String unSelectedTabImg) {
        this.unSelectedTabImg = unSelectedTabImg;
    }

}
