package com.velvatra.android.message.data;

/**
 * Posted on the EventBus when a user is blocked: action 101 asks the session lists to drop the
 * session of that contact (contractId).
 */
public class BlackEvent {

    private final int action;
    private String contractId;

    public BlackEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}
