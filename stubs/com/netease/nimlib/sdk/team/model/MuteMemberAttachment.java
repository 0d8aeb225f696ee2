// Stand-in for the NIM SDK's team mute notification; there are no teams here, so none arrives.
package com.netease.nimlib.sdk.team.model;

public class MuteMemberAttachment extends MemberChangeAttachment {
    private boolean mute;

    public boolean isMute() {
        return mute;
    }
}
