/*
 * Holds a charm-wallet response as Gson maps it, each field bound to the JSON key in its
 * annotation. Numeric fields are boxed, so a key missing from the response leaves null;
 * getCharmAmount turns that null into 0 after a PatchDispatcher check that may return a patched
 * value instead.
 */
package com.ixrovio.wallet.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class CharmInfoModel implements Serializable {

    @SerializedName("userId")
    public String userId;
    @SerializedName("charmStatus")
    public Integer charmStatus;
    @SerializedName("charmMoney")
    public String charmMoney;
    @SerializedName("cashCharm")
    public Long cashCharm;
    @SerializedName("charmAmount")
    public Long charmAmount;
    @SerializedName("cashBalance")
    public String cashBalance;

    public long getCharmAmount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11048, 0);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppMethodBeat.i(49501);
        // A missing or null "charmAmount" yields 0; a present value such as 120 passes through
        // unboxed.
        long amount = (charmAmount == null) ? 0 : charmAmount;
        AppMethodBeat.o(49501);
        return amount;
    }
}
