package com.ixrovio.im.data;

/**
 * EventBus event about an anchor notification message: action 102 tells the message list that an
 * invitation was handled, status 1 agreed, 2 refused.
 */
public class AnchorMsgEvent {

    private final int action;
    private int status;

    public AnchorMsgEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
