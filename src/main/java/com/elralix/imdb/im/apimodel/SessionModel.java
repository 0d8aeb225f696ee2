/*
 * Carries one session record, orders sessions by timestamp, and reads the other party's uid and
 * accId from the anotherUser JSON object.
 */
package com.elralix.imdb.im.apimodel;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.util.IMDBLogUtil;

public class SessionModel implements Comparable {
    public String sessionId;
    public int unreadCount;

    public JSONObject anotherUser;
    private static final java.lang.String TAG = "SessionModel";

    public String lastContent;
    public int lastMsgType;
    public String lastSendTime;
    public boolean top;
    public long timestamp;
    public int sessionType;
    public boolean isNoDisturb;
    public boolean isNumberRed;

    /**
     * Casts and delegates, so an argument that is not a SessionModel throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        AppMethodBeat.i(29325);
        int result = compareTo((SessionModel) o);
        AppMethodBeat.o(29325);
        return result;
    }

    public int compareTo(SessionModel model) {
        return Long.compare(this.timestamp, model.timestamp);
    }

    /**
     * Returns "" when anotherUser is null or when uid is not a String, in which case the
     * ClassCastException is caught and logged. A missing key gives null, because get returns null
     * and casting null succeeds.
     */
    public String getUid() {
        AppMethodBeat.i(29324);
        String res = "";
        try {
            if (anotherUser != null) {
                res = (String) anotherUser.get("uid");

            }
        } catch (Exception e) {
            IMDBLogUtil.log(TAG, "session model uid null");
        }
        AppMethodBeat.o(29324);
        return res;
    }

    /**
     * Follows the same rules as getUid, applied to the accId key.
     */
    public String getOtherAccId() {
        AppMethodBeat.i(29324);
        String res = "";
        try {
            if (anotherUser != null) {
                res = (String) anotherUser.get("accId");
            }
        } catch (Exception e) {
            IMDBLogUtil.log(TAG, "session model accId null");
        }
        AppMethodBeat.o(29324);
        return res;
    }

}
