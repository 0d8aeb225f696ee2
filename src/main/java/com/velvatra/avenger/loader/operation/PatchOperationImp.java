/*
 * Supplies the shared paths and state for patch operations. The root is
 * <cacheDir>/avenger/<version passed through FileUtils.replaceVersion>, with patch, patch_cache
 * and patch_temp beneath it. Most directory getters create their directory before returning it.
 * The static localPatchLoadInfo map is the in-memory patch record that all operations share, and
 * setPatchRecordFile writes it as JSON over the patchRecord file.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.tools.FileUtils;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * IPatchOperation接口实现类
 */

abstract class PatchOperationImp implements IPatchOperation {

    static String PATCH_SUFFIX = ".jar";
    static Gson mGson = new Gson();

    /**
     * Its contents are replaced in place by LocalPatchOperation.getPatchInfo, read by
     * UpdatePatchMachine, and serialized by setPatchRecordFile.
     */
    static volatile Map<String, PatchLoadInfo> localPatchLoadInfo = new HashMap<>();

    public static File getPatchCacheDir(Context context) {
        File file = new File(getRootPath(context) + PATCH_DOWNLOAD_CACHE_DIR);
        FileUtils.createOrExistsDir(file);
        return file;
    }

    public static File getPatchCacheToComponent(Context context, String component) {
        File file = new File(getPatchCacheDir(context), component);
        FileUtils.createOrExistsDir(file);
        return file;
    }

    /**
     * @return xxxx\{AVENGER_DIR}\{VERSION}\patch\{xxx}\{xxx}.jar
     */
    public static File getPatchFileToComponent(Context context, String compoent) {
        String name = compoent;
        // The directory uses the raw component name while the file gets the suffix. "fix-64" gives
        // patch/fix-64/fix-64.jar, and "fix-64.jar" gives patch/fix-64.jar/fix-64.jar.
        if (!TextUtils.isEmpty(compoent) && !compoent.endsWith(PATCH_SUFFIX)) {
            name = compoent + PATCH_SUFFIX;
        }
        File dexFileDir = new File(getPatchFilesDir(context), compoent);
        FileUtils.createOrExistsDir(dexFileDir);
        File file = new File(dexFileDir, name);
        return file;
    }

    public static File getPatchFileDirToComponent(Context context, String compoent) {
        File dexFileDir = new File(getPatchFilesDir(context), compoent);
        FileUtils.createOrExistsDir(dexFileDir);
        return dexFileDir;
    }

    public static File getPatchFilesDir(Context context) {
        File file = new File(getRootPath(context) + PATCH_DOWNLOAD_DIR);
        FileUtils.createOrExistsDir(file);
        return file;
    }

    public static File getPatchTempFilesDir(Context context) {
        File file = new File(getRootPath(context) + PATCH_DOWNLOAD_DIR_TEMP);
        FileUtils.createOrExistsDir(file);
        return file;
    }

    /**
     * Builds the path without creating it. For example, a cache dir of /x/cache gives
     * /x/cache/avenger/<replaced version>.
     */
    public static String getRootPath(Context context){
        return context.getCacheDir().getAbsolutePath()
                +AVENGER_DIR
                +File.separator
                +FileUtils.replaceVersion(EnvironmentService.getInstance().getVersion());
    }

    public static File getPatchRecordFile(Context context) {
        File file = new File(getPatchFilesDir(context), PATCH_RECORD_NAME);
        // Creating an empty file means readers get empty content rather than a missing file on a
        // first run.
        FileUtils.createOrExistsFile(file);
        return file;
    }

    public static File getPatchRunningFile(Context context,String name) {
        // Not created here. For example, the name "a" gives patch/patchRunning_a.
        File file = new File(getPatchFilesDir(context), PATCH_RUNNING_NAME+"_"+name);
        return file;
    }

    public static void setPatchRecordFile(Context context) {
        try {
            // Failures are printed and swallowed. The file is overwritten rather than appended to,
            // so it always holds the latest full snapshot of the shared map.
            String json = mGson.toJson(localPatchLoadInfo);
            File file = getPatchRecordFile(context);
            FileUtils.writeFileFromString(file, json, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PatchOperationImp() {
    }

}
