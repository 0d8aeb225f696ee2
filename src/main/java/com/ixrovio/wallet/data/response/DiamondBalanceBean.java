/*
 * Holds a diamond and cash balance in boxed fields that start null. Every getter except getUserId
 * unboxes its field and reports null as 0, and every setter except setUserId takes a primitive, so
 * once set a field is never null again. Each of those accessors first asks PatchDispatcher with
 * its own index and, when the result is supported, returns the patched value or, for setters,
 * returns without storing.
 */
package com.ixrovio.wallet.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class DiamondBalanceBean implements Serializable {
    private String userId;

    /**
     * Status fields stay null until set; the getters report that as 0, so an unset value and a
     * stored 0 look the same to callers.
     */
    private Integer cashStatus;
    private Integer diamondStatus;
    private Double cashBalance;
    private Long diamondAmount;
    private Long consumeDiamond;

    public int getCashStatus() {
        // A supported patch result is cast to Integer and unboxed; the field is not read in that
        // case.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11049, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(50211);
        // For example, a null cashStatus gives 0 and a cashStatus of 2 gives 2.
        int value = (cashStatus != null) ? cashStatus : 0;
        AppMethodBeat.o(50211);
        return value;
    }

    public void setCashStatus(int cashStatus) {
        // The int is boxed into the argument array; a supported result skips the assignment
        // entirely.
        if (PatchDispatcher.dispatch(new Object[]{cashStatus}, this, false, 11049, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(50214);
        this.cashStatus = cashStatus;
        AppMethodBeat.o(50214);
    }

    public int getDiamondStatus() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11049, 2);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(50218);
        int value = (diamondStatus != null) ? diamondStatus : 0;
        AppMethodBeat.o(50218);
        return value;
    }

    public void setDiamondStatus(int diamondStatus) {
        if (PatchDispatcher.dispatch(new Object[]{diamondStatus}, this, false, 11049, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(50221);
        this.diamondStatus = diamondStatus;
        AppMethodBeat.o(50221);
    }

    public double getCashBalance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11049, 4);
        if (result.isSupported) {
            return (Double) result.result;
        }
        AppMethodBeat.i(50224);
        // The int literal 0 widens to 0.0 when cashBalance is null.
        double value = (cashBalance != null) ? cashBalance : 0;
        AppMethodBeat.o(50224);
        return value;
    }

    public void setCashBalance(double cashBalance) {
        if (PatchDispatcher.dispatch(new Object[]{cashBalance}, this, false, 11049, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(50227);
        this.cashBalance = cashBalance;
        AppMethodBeat.o(50227);
    }

    public long getDiamondAmount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11049, 6);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppMethodBeat.i(50230);
        // A null diamondAmount gives 0; the long setter below is the only way in this class to
        // make it non-null.
        long value = (diamondAmount != null) ? diamondAmount : 0;
        AppMethodBeat.o(50230);
        return value;
    }

    public void setDiamondAmount(long diamondAmount) {
        if (PatchDispatcher.dispatch(new Object[]{diamondAmount}, this, false, 11049, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(50232);
        this.diamondAmount = diamondAmount;
        AppMethodBeat.o(50232);
    }

    public long getConsumeDiamond() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11049, 8);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppMethodBeat.i(50235);
        // Same null-to-0 rule as the other getters.
        long value = (consumeDiamond != null) ? consumeDiamond : 0;
        AppMethodBeat.o(50235);
        return value;
    }

    public void setConsumeDiamond(long consumeDiamond) {
        if (PatchDispatcher.dispatch(new Object[]{consumeDiamond}, this, false, 11049, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(50239);
        this.consumeDiamond = consumeDiamond;
        AppMethodBeat.o(50239);
    }

    /**
     * Plain accessor with neither patch check nor tracing; returns null when never set.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
