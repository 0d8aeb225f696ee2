/*
 * Carries the seven string fields of a prepay order, checks that every one is present, and
 * converts them into a string map keyed by lower-case names.
 */
package com.elralix.pay.entity;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DouyinPayItem implements Serializable{
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;

    /**
     * TextUtils.isEmpty counts both null and "" as missing, and the && chain stops at the first
     * missing field; for example, a null sign alone makes the result false.
     */
    public boolean isValid(){
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16277, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(41103);
        boolean valid = !TextUtils.isEmpty(appId)&&
                !TextUtils.isEmpty(partnerId)&&
                !TextUtils.isEmpty(prepayId)&&
                !TextUtils.isEmpty(packageValue)&&
                !TextUtils.isEmpty(noncestr)&&
                !TextUtils.isEmpty(timestamp)&&
                !TextUtils.isEmpty(sign);
        AppMethodBeat.o(41103);
        return valid;
    }
    /**
     * Builds a new HashMap on each call without checking isValid, so null fields go in as null
     * values; packageValue is stored under the key "package".
     */
    @SuppressWarnings("unchecked")
    public Map<String,String> toPayInfoMap(){
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16277, 0);
        if (result.isSupported) {
            return (Map<String,String>) result.result;
        }
        AppMethodBeat.i(41099);
        Map<String,String> map = new HashMap<>();
        map.put("appid",appId);
        map.put("partnerid",partnerId);
        map.put("prepayid",prepayId);
        map.put("package",packageValue);
        map.put("noncestr",noncestr);
        map.put("timestamp",timestamp);
        map.put("sign",sign);
        AppMethodBeat.o(41099);
        return map;
    }
}
