// Stand-in for the Alibaba speech (NUI) SDK's Constants: audio states and recognition events.
package com.alibaba.idst.nui;

public class Constants {
    public enum AudioState {
        STATE_OPEN,
        STATE_PAUSE,
        STATE_CLOSE
    }

    public enum NuiEvent {
        EVENT_VAD_START,
        EVENT_ASR_RESULT,
        EVENT_SENTENCE_END,
        EVENT_ASR_ERROR,
        EVENT_MIC_ERROR
    }

    public enum NuiVprEvent {
        VPR_EVENT_NONE
    }
}
