/*
 * Holds one mic-joining mode code and reports which mode it is, the other mode to switch to and
 * the message shown after a switch. Codes other than the two constants count as neither mode.
 */
package com.elralix.chatroom.model;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SpeakTypeModel {
    public static final int TYPE_NORMAL_MIC = 1;
    public static final int TYPE_FREE_MIC = 2;
    private int type;

    public SpeakTypeModel(int type) {
        this.type = type;
    }

    public boolean isNormalMic() {
        return TYPE_NORMAL_MIC == type;
    }

    public boolean isFreeMic() {
        return TYPE_FREE_MIC == type;
    }

    public int getType() {
        AppMethodBeat.i(9496);
        int i = this.type;
        AppMethodBeat.o(9496);
        return i;
    }

    /**
     * 返回另一种上麦类型
     */
    public int getOppositeType() {
        AppMethodBeat.i(9496);
        if (isNormalMic()) {
            AppMethodBeat.o(9496);
            return TYPE_FREE_MIC;
        } else {
            AppMethodBeat.o(9496);
            return TYPE_NORMAL_MIC;
        }
    }

    /**
     * Returns the switch confirmation text for the current mode, or null for an unknown code.
     */
    public String getTypeDescription() {
        AppMethodBeat.i(9497);
        if (isNormalMic()) {
            AppMethodBeat.o(9497);
            return "已切换至“普通上麦模式”";
        } else if (isFreeMic()) {
            AppMethodBeat.o(9497);
            return "已切换至“自由上麦模式”";
        } else {
            AppMethodBeat.o(9497);
            return null;
        }
    }
}
