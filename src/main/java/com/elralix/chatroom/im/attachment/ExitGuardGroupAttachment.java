/*
 * Carries a guard leaving a boss room's guard group: parseData reads the four string keys bossId,
 * userSeat, bossNickname and uid, and packData writes the same four back.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.attchment.CustomAttachment;

public class ExitGuardGroupAttachment extends CustomAttachment {
    private String bossId;
    private String userSeat; //守护用户所处座位
    private String bossNickname;//boss房Host昵称
    private String uid;//守护用户ID

    public ExitGuardGroupAttachment() {

        super(622);
    }

    @Override
    protected void parseData(JSONObject data) {
        AppMethodBeat.i(9346);
        // A null payload returns early and leaves every field unchanged, while still closing the
        // trace pair.
        if (data == null) {
            AppMethodBeat.o(9346);
            return;
        }

        this.bossId = data.getString("bossId");
        this.userSeat = data.getString("userSeat");
        this.bossNickname = data.getString("bossNickname");
        this.uid = data.getString("uid");
        AppMethodBeat.o(9346);
    }

    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(9347);
        JSONObject object = new JSONObject();
        object.put("bossId", bossId);
        object.put("userSeat", userSeat);
        object.put("bossNickname", bossNickname);
        object.put("uid", uid);
        AppMethodBeat.o(9347);
        return object;
    }

    public String getBossId() {
        return bossId;
    }

    public String getUserSeat() {
        return userSeat;
    }

    /**
     * Returns the boss room host's nickname, stored as bossNickname, since this class has no other
     * nickname field.
     */
    public String getNickname() {
        return bossNickname;
    }

    public String getUid() {
        return uid;
    }
}
