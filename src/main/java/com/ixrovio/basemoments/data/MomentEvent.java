/*
 * Pairs an int type code with a FunInfo; both are fixed at construction and exposed through two
 * getters.
 */
package com.ixrovio.basemoments.data;

import com.ixrovio.basemoments.data.response.FunInfo;

public class MomentEvent {
    public int type;
    public FunInfo funInfo;

    public MomentEvent(int type, FunInfo funInfo) {
        this.type = type;
        this.funInfo = funInfo;
    }

    public int getType() {
        return type;
    }

    public FunInfo getFunInfo() {
        return funInfo;
    }
}
