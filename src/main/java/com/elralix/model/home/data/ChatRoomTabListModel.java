/*
 * Serializable bean for one chat room tab, holding its id, label, label colour and the two image
 * addresses for selected and unselected states. The getters and setters store and return values
 * unchanged.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * 聊天室Tab列表
 *
 */

public class ChatRoomTabListModel implements Serializable {

    /**
     * tabId
     */
    private int tabId;
    /**
     * tab显示名称
     */
    private String tabShowName;
    /**
     * tab文字颜色
     */
    private String tabNameColor;
    /**
     * 选中tabicon
     */
    private String selectedTabImg;
    /**
     * 未选中tabicon
     */
    private String unSelectedTabImg;
    /**
     * Defaults to 0 when the server sends no id.
     */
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

    /**
     * Returned exactly as stored; nothing here checks that it is a valid colour string.
     */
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
