/*
 * Read-only adapter over the SDK robot attachment that forwards each getter and toJson to the
 * wrapped object. Every method checks for a missing attachment first and returns null, or false
 * for isRobotSend, so a wrapper built from null still answers every call without throwing. There
 * are no setters, so the values shown are exactly those of the SDK object passed to the
 * constructor.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.velvatra.imservice.attchment.IRobotAttachment;

public class RobotAttachmentImpl implements IRobotAttachment {

    /**
     * Set only by the constructor and never replaced, so each wrapper stays tied to one SDK
     * attachment for its lifetime.
     */
    private RobotAttachment mAttachment;

    public RobotAttachmentImpl(RobotAttachment attachment) {
        this.mAttachment = attachment;
    }

    @Override
    public boolean isRobotSend() {
        AppMethodBeat.i(28840);
        // The short-circuit && means a null attachment gives false without calling into it.
        boolean b = mAttachment != null && mAttachment.isRobotSend();
        AppMethodBeat.o(28840);
        return b;
    }

    @Override
    public String getFromRobotAccount() {
        AppMethodBeat.i(28841);
        // A null attachment maps to null; each remaining String getter follows this same pattern.
        String fromRobotAccount = mAttachment == null ? null : mAttachment.getFromRobotAccount();
        AppMethodBeat.o(28841);
        return fromRobotAccount;
    }

    @Override
    public String getResponseForMessageId() {
        AppMethodBeat.i(28841);
        String responseForMessageId = mAttachment == null ? null : mAttachment.getResponseForMessageId();
        AppMethodBeat.o(28841);
        return responseForMessageId;
    }

    @Override
    public String getResponse() {
        AppMethodBeat.i(28841);
        String response = mAttachment == null ? null : mAttachment.getResponse();
        AppMethodBeat.o(28841);
        return response;
    }

    @Override
    public String getRequestType() {
        AppMethodBeat.i(28841);
        String requestType = mAttachment == null ? null : mAttachment.getRequestType();
        AppMethodBeat.o(28841);
        return requestType;
    }

    @Override
    public String getRequestContent() {
        AppMethodBeat.i(28841);
        String requestContent = mAttachment == null ? null : mAttachment.getRequestContent();
        AppMethodBeat.o(28841);
        return requestContent;
    }

    @Override
    public String getRequestTarget() {
        AppMethodBeat.i(28841);
        String requestTarget = mAttachment == null ? null : mAttachment.getRequestTarget();
        AppMethodBeat.o(28841);
        return requestTarget;
    }

    @Override
    public String getRequestParams() {
        AppMethodBeat.i(28841);
        String requestParams = mAttachment == null ? null : mAttachment.getRequestParams();
        AppMethodBeat.o(28841);
        return requestParams;
    }

    @Override
    public String toJson(boolean b) {
        AppMethodBeat.i(28842);
        // The boolean goes to the SDK serializer unchanged; a missing attachment serializes to
        // null.
        String json = mAttachment == null ? null : mAttachment.toJson(b);
        AppMethodBeat.o(28842);
        return json;
    }
}
