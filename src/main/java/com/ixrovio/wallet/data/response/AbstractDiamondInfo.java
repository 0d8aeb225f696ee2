/*
 * Subclasses store amount, price and the first-recharge tip in their own way. The base holds only
 * isSelect, which is false until setSelect, so selection works the same for every subclass.
 */
package com.ixrovio.wallet.data.response;

import java.io.Serializable;

/**
 * 充值档位：数量、价格、首充提示，以及在列表中是否选中
 */
public abstract class AbstractDiamondInfo implements Serializable {

    private boolean isSelect;

    public abstract String getAmount();

    public abstract String getPrice();

    public abstract boolean isFirstTips();

    public abstract void setFirstTips(boolean firstTips);

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
