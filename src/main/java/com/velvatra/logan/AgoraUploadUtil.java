/*
 * Supplies the log paths and zip name for the "agora" log set to UploadUtil. getLogFilePaths lists
 * the absolute path of each entry directly inside the "agora" folder of the app's files dir,
 * without recursion. getZipName returns a fixed name.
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

public class AgoraUploadUtil extends UploadUtil {
    public AgoraUploadUtil(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<String> getLogFilePaths() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 17555, 0);
        if (proxy.isSupported) {
            return (List<String>) proxy.result;
        }
        AppMethodBeat.i(28433);
        List<String> list = new LinkedList<>();
        // Any exception, including one from getting the context, is swallowed, so the caller gets
        // an empty or partial list instead of an error.
        try {
            File file = new File(EnvironmentService.getInstance().getContext().getFilesDir(), "agora");
            // A missing folder, or a plain file with that name, gives an empty list; listFiles can
            // still return null on an I/O error, which is why null is checked.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (null != files) {
                    // Subdirectories are listed as paths too; their contents are not.
                    for (File file1 : files) {
                        list.add(file1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(28433);
        return list;
    }

    @Override
    public String getZipName() {
        return "_agoraLog.zip";
    }
}
