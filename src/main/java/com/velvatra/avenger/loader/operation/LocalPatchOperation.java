/*
 * Rebuilds the patch map from the JSON record kept in the current version's patch directory. It
 * first empties the patch cache and deletes sibling directories left by other app versions. The
 * parsed entries also replace the contents of the shared static localPatchLoadInfo.
 * UpdatePatchMachine compares server data against that map, and setPatchRecordFile writes it back
 * to disk, so calling this first gives both of them the on-disk state.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.report.LoaderReport;
import com.velvatra.avenger.loader.report.LoaderReportEntity;
import com.velvatra.avenger.loader.tools.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地patch包加载管理类
 */

public class LocalPatchOperation extends PatchOperationImp {
    private static final String TAG = "LocalPatchOperation";

    /**
     * Returns a path only; the running file is not created here.
     */
    public static File getPatchRunningFile(Context context,String name){
        return PatchOperationImp.getPatchRunningFile(context,name);
    }

    public LocalPatchOperation() {
    }

    /**
     * 加载本地patch包(获取信息)
     */
    @Override
    public Map<String, PatchLoadInfo> getPatchInfo(Context context) {
        // Clearing the stale cache and other versions' data first means the record below is read
        // from the current version's root only.
        initPatchDir(context);
        Map<String, PatchLoadInfo> localPatchInfo = new HashMap<>();

        // getPatchFilesDir creates the directory, so this check fails only when that creation
        // failed.
        if (getPatchFilesDir(context).exists()) {
            File record = getPatchRecordFile(context);
            // getPatchRecordFile creates an empty file when none exists. Gson returns null for
            // empty content, so on a first run the map stays empty.
            if (FileUtils.isFileExists(record)) {
                String content = FileUtils.readFile2String(record);
                Map<String, PatchLoadInfo> recordInfo = mGson.fromJson(content, new TypeToken<HashMap<String, PatchLoadInfo>>() {
                }.getType());
                if (recordInfo != null) {
                    localPatchInfo = recordInfo;
                }
            }
        }
        //每次加载本地补丁包,都需要把拉取到的补丁包数据重新赋值
        localPatchLoadInfo.clear();
        // The same PatchLoadInfo objects are held in both the returned map and the shared map.
        // Changes made while loading, such as classIndexSet updates, therefore reach the record
        // that setPatchRecordFile writes.
        localPatchLoadInfo.putAll(localPatchInfo);
        LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                .setReportType(3)
                .setStepTag(TAG)
                .setContent("本地patch包信息 " + localPatchLoadInfo.toString()).build());

        return localPatchInfo;
    }

    /**
     * 清空patch缓存目录,并删除其他版本的补丁目录
     */
    private void initPatchDir(Context context) {
        // getPatchCacheDir creates the directory and this call then deletes it, so each local load
        // starts with no cached dex output.
        FileUtils.delete(getPatchCacheDir(context));
        FileUtils.createOrExistsDir(getRootPath(context));
        // The parent is the avenger directory. Every entry in it except the current version root
        // is deleted, for example an older version's folder.
        File parent = new File(getRootPath(context)).getParentFile();
        if (parent != null && parent.isDirectory()) {
            File[] files = parent.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                if (!TextUtils.equals(file.getAbsolutePath(), getRootPath(context))) {
                    FileUtils.delete(file);
                }
            }
        }
    }

    @Override
    public String provideOptions() {
        // An empty label marks local loads in reports.
        return "";
    }
}
