/*
 * Chooses which log files to zip by listing the app's internal files directory and keeping plain
 * files whose trimmed names start with filePrefix followed by the first monitorTime entry with its
 * dashes removed. An absent or empty monitorTime, a missing directory or a failed listing each
 * yield an empty list, which makes hasLogFiles false.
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

public class TRTCUploadUtil extends UploadUtil {
    /**
     * Public and mutable; the value held at the moment getLogFilePaths runs is the one matched.
     */
    public String filePrefix = "LiteAV_C_";
    public String fileSuffix = ".clog";

    public TRTCUploadUtil(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<String> getLogFilePaths() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17564, 0);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        AppMethodBeat.i(28511);
        List<String> paths = new LinkedList<>();
        if (params != null && params.getJSONArray("monitorTime") != null
                && !params.getJSONArray("monitorTime").isEmpty()) {
            // Example: an entry a-b-c gives the prefix LiteAV_C_abc, which matches any file name
            // starting with it, whatever follows.
            String date = params.getJSONArray("monitorTime").getString(0).replace("-", "");
            String filename = filePrefix + date;
            File directory = new File(EnvironmentService.getInstance().getContext().getFilesDir().getPath());
            if (directory.exists() && directory.isDirectory()) {
                File files[] = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only direct children are scanned; subdirectories are skipped, not
                        // searched.
                        if (!file.isDirectory() && file.getName().trim().startsWith(filename)) {
                            paths.add(file.getPath());
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(28511);
        return paths;
    }

    @Override
    public String getZipName() {
        return "_TRTCLog.zip";
    }

}
