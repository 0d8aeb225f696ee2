/*
 * Holds the action code an H5 page sends to drive audio recording, and parses it from a JSON
 * string with Gson.
 */
package com.velvatra.android.h5container.plugin.audio;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class GetYppRecordDataModel implements Serializable {
    /**
     * These five codes are the only actionType values NewRecordAudioBiz.handleAction acts on; any
     * other string is ignored there.
     */
    public static final String TYPE_RECORD_START = "1";
    public static final String TYPE_RECORD_FINISH = "2";
    public static final String TYPE_RECORD_RESTART = "3";
    public static final String TYPE_RECORD_TOGGLE_PAUSE = "4";
    public static final String TYPE_RECORD_UPLOAD = "5";

    @SerializedName("actionType")
    public String actionType; // 处理类型（1：开始录音，2：结束录音 3：重新录制 4：启停录制 5:上传已录好的声音）

    public static GetYppRecordDataModel objectFromData(String str) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{str}, null, true, 13915, 0);
        if (result.isSupported) {
            return (GetYppRecordDataModel) result.result;
        }
        AppMethodBeat.i(53087);
        Gson gson = new Gson();
        // A new Gson is created per call; null or empty input yields null, and malformed JSON
        // makes Gson throw JsonSyntaxException.
        GetYppRecordDataModel ypprecorddatamodel = gson.fromJson(str, GetYppRecordDataModel.class);
        AppMethodBeat.o(53087);
        return ypprecorddatamodel;
    }
}
