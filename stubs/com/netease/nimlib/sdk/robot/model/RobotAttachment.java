// Stand-in for the NIM SDK's robot message attachment: a request to a robot or its answer.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {
    private final boolean robotSend;
    private final String fromRobotAccount;
    private final String responseForMessageId;
    private final String response;
    private final String requestType;
    private final String requestContent;
    private final String requestTarget;
    private final String requestParams;

    public RobotAttachment(boolean robotSend, String fromRobotAccount, String responseForMessageId, String response, String requestType,
            String requestContent, String requestTarget, String requestParams) {
        this.robotSend = robotSend;
        this.fromRobotAccount = fromRobotAccount;
        this.responseForMessageId = responseForMessageId;
        this.response = response;
        this.requestType = requestType;
        this.requestContent = requestContent;
        this.requestTarget = requestTarget;
        this.requestParams = requestParams;
    }

    public boolean isRobotSend() {
        return robotSend;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    public String getResponseForMessageId() {
        return responseForMessageId;
    }

    public String getResponse() {
        return response;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public String getRequestTarget() {
        return requestTarget;
    }

    public String getRequestParams() {
        return requestParams;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("robotSend", robotSend).put("robotAccid", fromRobotAccount)
                    .put("clientMsgId", responseForMessageId).put("response", response).put("type", requestType)
                    .put("content", requestContent).put("target", requestTarget).put("params", requestParams).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
