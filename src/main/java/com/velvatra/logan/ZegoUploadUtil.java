/*
 * Supplies three fixed log files, zegoavlog1.txt to zegoavlog3.txt, in the app's external files
 * directory, listed whether or not they exist, and the zip name for the upload.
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

public class ZegoUploadUtil extends UploadUtil {

    public ZegoUploadUtil(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<String> getLogFilePaths() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17571, 0);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        AppMethodBeat.i(28924);
        List<String> paths = new LinkedList<>();
        try {
            // If the directory lookup returns null, the first getAbsolutePath throws, the empty
            // catch swallows it and an empty list is returned, so hasLogFiles reports false.
            File context = EnvironmentService.getInstance().getContext().getExternalFilesDir("");
            paths.add(context.getAbsolutePath() + File.separator + "zegoavlog1.txt");
            paths.add(context.getAbsolutePath() + File.separator + "zegoavlog2.txt");
            paths.add(context.getAbsolutePath() + File.separator + "zegoavlog3.txt");
        } catch (Exception e2) {
        }
        AppMethodBeat.o(28924);
        return paths;
    }

    @Override
    public String getZipName() {
        // Appended to the external files directory to form logPath.
        return "_zegoLog.zip";
    }
}
