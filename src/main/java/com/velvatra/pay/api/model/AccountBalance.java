/*
 * Holds one user's balance figures, display flags and link strings as a serializable bean filled
 * through setters and read through getters. Most accessors read or write a field directly. The
 * showCharm getter and the identity setter first ask PatchDispatcher whether it handles the call
 * and use its result when supported. Otherwise they run their own body between AppMethodBeat.i and
 * AppMethodBeat.o calls that use the same number.
 */
package com.velvatra.pay.api.model;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

/**
 * description: 用户余额信息
 */

public class AccountBalance implements Serializable {
    private String balanceBiXinCoin;
    private long balanceDiamond;
    private long balanceDiamondGeneral;
    private long balanceDiamondNobility;
    private String balanceInstruction;
    private long balanceStar;
    private long charmAmount;
    private boolean isFirstRecharge;
    private String charmSchemeUrl;
    /**
     * Boxed so an unset value stays null, which getShowCharm reports as true.
     */
    private Boolean showCharm;
    private String starSchemeUrl;
    private long diamondAmount;
    private boolean showTips;
    private String tipsContent;
    private boolean isIdentity;
    /**
     * Read only by onlyDiamond, since no getter exposes it; its default 0 makes onlyDiamond false.
     */
    private int currencySwitch;
    private String vipRechargeLink;

    public String getBalanceBiXinCoin() {
        return balanceBiXinCoin;
    }

    @Deprecated
    public long getBalanceDiamond() {
        return balanceDiamond;
    }

    public long getBalanceDiamondGeneral() {
        return balanceDiamondGeneral;
    }

    public long getBalanceDiamondNobility() {
        return balanceDiamondNobility;
    }

    public String getBalanceInstruction() {
        return balanceInstruction;
    }

    public long getBalanceStar() {
        return balanceStar;
    }

    public long getCharmAmount() {
        return charmAmount;
    }

    public String getCharmSchemeUrl() {
        return charmSchemeUrl;
    }

    public long getDiamondAmount() {
        return diamondAmount;
    }

    public boolean getIdentity() {
        return isIdentity;
    }

    public Boolean getShowCharm() {
        // The empty array passes no arguments; when the dispatcher reports isSupported, its result
        // is cast to Boolean and returned, and nothing below runs.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11173, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Each return below is preceded by AppMethodBeat.o with the same number as this call, so
        // every path closes what it opened.
        AppMethodBeat.i(32262);
        if (showCharm == null) {
            AppMethodBeat.o(32262);
            // A missing value defaults to true, so after setShowCharm(null) this returns true
            // rather than null.
            return true;
        }
        AppMethodBeat.o(32262);
        return showCharm;
    }

    public String getStarSchemeUrl() {
        return starSchemeUrl;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public String getVipRechargeLink() {
        return vipRechargeLink;
    }

    public boolean isFirstRecharge() {
        return isFirstRecharge;
    }

    public boolean isShowTips() {
        return showTips;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value gives false.
     */
    public boolean onlyDiamond() {
        return currencySwitch == 1;
    }

    public void setBalanceBiXinCoin(String balanceBiXinCoin) {
        this.balanceBiXinCoin = balanceBiXinCoin;
    }

    public void setBalanceDiamond(long balanceDiamond) {
        this.balanceDiamond = balanceDiamond;
    }

    public void setBalanceDiamondGeneral(long balanceDiamondGeneral) {
        this.balanceDiamondGeneral = balanceDiamondGeneral;
    }

    public void setBalanceDiamondNobility(long balanceDiamondNobility) {
        this.balanceDiamondNobility = balanceDiamondNobility;
    }

    public void setBalanceInstruction(String balanceInstruction) {
        this.balanceInstruction = balanceInstruction;
    }

    public void setBalanceStar(long balanceStar) {
        this.balanceStar = balanceStar;
    }

    public void setCharmAmount(long charmAmount) {
        this.charmAmount = charmAmount;
    }

    public void setCharmSchemeUrl(String charmSchemeUrl) {
        this.charmSchemeUrl = charmSchemeUrl;
    }

    public void setCurrencySwitch(int currencySwitch) {
        this.currencySwitch = currencySwitch;
    }

    public void setDiamondAmount(long diamondAmount) {
        this.diamondAmount = diamondAmount;
    }

    public void setFirstRecharge(boolean firstRecharge) {
        isFirstRecharge = firstRecharge;
    }

    public void setIdentity(Boolean identity) {
        // Passes the argument with second number 1, where getShowCharm passes 0; if supported, the
        // method returns and the field keeps its old value.
        if (PatchDispatcher.dispatch(new Object[]{identity}, this, false, 11173, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(32418);
        // Unboxing into the primitive field means identity must be non-null, since a null throws
        // NullPointerException here, after AppMethodBeat.i and before AppMethodBeat.o.
        isIdentity = identity;
        AppMethodBeat.o(32418);
    }

    /**
     * Accepts null, which getShowCharm then reports as true.
     */
    public void setShowCharm(Boolean showCharm) {
        this.showCharm = showCharm;
    }

    /**
     * Independent of tipsContent; setting either leaves the other unchanged.
     */
    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setStarSchemeUrl(String starSchemeUrl) {
        this.starSchemeUrl = starSchemeUrl;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setVipRechargeLink(String vipRechargeLink) {
        this.vipRechargeLink = vipRechargeLink;
    }
}
