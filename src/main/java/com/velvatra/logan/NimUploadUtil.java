/*
 * Supplies the log path and zip name for the "nim" log set to UploadUtil. getLogFilePaths returns
 * one path, built from the app's cache dir joined with "nim" and "log", and getZipName returns a
 * fixed name.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class NimUploadUtil extends UploadUtil {
    public NimUploadUtil(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<String> getLogFilePaths() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 17559, 0);
        if (proxy.isSupported) {
            return (List<String>) proxy.result;
        }
        AppMethodBeat.i(28476);
        List<String> list = new LinkedList<>();
        // The path is built without checking that it exists, so the list always has exactly one
        // entry unless PatchDispatcher supplies its own result.
        list.add(EnvironmentService.getInstance().getContext().getCacheDir()
                + File.separator + "nim" +
                File.separator + "log");

        AppMethodBeat.o(28476);
        return list;
    }

    @Override
    public String getZipName() {
        return "_nimLog.zip";
    }


}
