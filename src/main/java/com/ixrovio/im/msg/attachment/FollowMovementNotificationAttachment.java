/*
 * A custom attachment with no payload of its own: it passes 211 to CustomAttachment, packData
 * returns null and parseData ignores its input.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.imservice.attchment.CustomAttachment;

public class FollowMovementNotificationAttachment extends CustomAttachment {

    public FollowMovementNotificationAttachment() {
        super(211);
    }

    @Override
    public JSONObject packData() {
        return null;
    }

    @Override
    public void parseData(JSONObject jsonObject) {

    }
}
