/*
 * Payment channel row. enable, payChannel, icon and name have only getters and are set only by a
 * reflective parser. selected is the one field with a setter and holds the local choice.
 */
package com.ixrovio.wallet.data.request;

import androidx.annotation.Keep;

/**
 * 支付渠道：selected 只在本地记录选中状态
 */
@Keep
public class WalletPayChannel {
    private boolean enable;
    private String payChannel;
    private String icon;
    private String name;
    private boolean selected;

    public boolean getEnable() {
        return enable;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
