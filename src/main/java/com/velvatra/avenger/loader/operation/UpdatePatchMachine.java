/*
 * Compares the server's patch metadata, supplied by provideMetaEntityList, with the shared local
 * record and builds a map of changes. A local component whose server entry has no version gets an
 * uninstall entry. New or changed versions are downloaded into the temp directory and kept only
 * when their MD5 matches. Only components whose suffix matches the device ABI are considered. The
 * method blocks on a CountDownLatch until every download has called back.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.avenger.loader.AvengerService;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo;
import com.velvatra.avenger.loader.report.LoaderReport;
import com.velvatra.avenger.loader.report.LoaderReportEntity;
import com.velvatra.avenger.loader.tools.FileDownLoadTask;
import com.velvatra.avenger.loader.tools.FileUtils;
import com.velvatra.avenger.loader.tools.LoaderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 远程更新patch包帮助类(单一职责 只获该表对应的远程patch包以及本地patch包之间的关系)
 */

public abstract class UpdatePatchMachine implements IUpdatePatchMachine {

    private static final String TAG = "UpdatePatchMachine";

    private boolean isCorrectPatch(PatchApiInfo.PatchMetaEntity patchMeta) {
        // A download needs both a URL and an MD5 to compare against.
        return !TextUtils.isEmpty(patchMeta.patchUrl) && !TextUtils.isEmpty(patchMeta.patchMd5);
    }

    /**
     * 没有版本号表示需要卸载
     */
    private boolean isUninstall(PatchApiInfo.PatchMetaEntity patchMeta) {
        return TextUtils.isEmpty(patchMeta.patchVer);
    }

    /**
     * API返回的patch包补丁信息转换为当前SDK使用的补丁信息
     *
     * @param patchMetaEntity
     * @param isUninstall
     * @param tmpPath
     * @return
     */
    private PatchLoadInfo convertPatchMetaEntityToPatchLoadInfo(PatchApiInfo.PatchMetaEntity patchMetaEntity, boolean isUninstall, String tmpPath, Set<Integer> classIndexSet) {
        PatchLoadInfo patchLoadInfo = new PatchLoadInfo();
        patchLoadInfo.name = patchMetaEntity.component;
        patchLoadInfo.isUninstall = isUninstall;
        patchLoadInfo.version = patchMetaEntity.patchVer;
        // Uninstall entries pass the local index set so its redirects can be removed. New
        // downloads start with an empty set that loading fills.
        patchLoadInfo.classIndexSet = classIndexSet == null ? new HashSet<Integer>() : classIndexSet;
        // This is null for uninstall entries, which have no file.
        patchLoadInfo.setTempFileLocalPath(tmpPath);
        return patchLoadInfo;
    }

    /**
     * 过滤掉不相关的component
     */
    private boolean isValidComponent(String component) {
        if (TextUtils.isEmpty(component)) {
            return false;
        }
        // For example, on ARM64 "foo-64" is accepted and "foo-32" is rejected. Any other ABI
        // rejects every component.
        if (AvengerService.cpuAbi == AvengerService.ABI.ARM32) {
            return component.endsWith("-32");
        } else if (AvengerService.cpuAbi == AvengerService.ABI.ARM64) {
            return component.endsWith("-64");
        }
        return false;
    }

    @Override
    public Map<String, PatchLoadInfo> machinePatchInfo(Context context) {
        LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                .setReportType(3)
                .setStepTag(TAG)
                .setContent("准备要更新patch包 " + provideMetaEntityList() + " \n\n 本地patch包 " + PatchOperationImp.localPatchLoadInfo.toString()).build());
        // An empty server list gives an empty map, so the task applies nothing.
        if (provideMetaEntityList() == null || provideMetaEntityList().isEmpty()) {
            return new HashMap<>();
        }
        List<PatchApiInfo.PatchMetaEntity> needCheckFilesAllList = new ArrayList<>();
        Map<String, PatchLoadInfo> updatePatchHashMap = new HashMap<>();
        for (PatchApiInfo.PatchMetaEntity patchMetaEntity : provideMetaEntityList()) {
            if (!isValidComponent(patchMetaEntity.component)) {
                continue;
            }
            //本地已存在这个component
            if (PatchOperationImp.localPatchLoadInfo.containsKey(patchMetaEntity.component)) {
                PatchLoadInfo patchLoadInfo = PatchOperationImp.localPatchLoadInfo.get(patchMetaEntity.component);
                if (isUninstall(patchMetaEntity)&&patchLoadInfo!=null) {
                    updatePatchHashMap.put(patchMetaEntity.component, convertPatchMetaEntityToPatchLoadInfo(patchMetaEntity, true, null, patchLoadInfo.classIndexSet));
                } else if (patchLoadInfo != null && !TextUtils.equals(patchMetaEntity.patchVer, patchLoadInfo.version) && isCorrectPatch(patchMetaEntity)) {
                    needCheckFilesAllList.add(patchMetaEntity);
                }
            } else {
                if (!isUninstall(patchMetaEntity) && isCorrectPatch(patchMetaEntity)) {
                    needCheckFilesAllList.add(patchMetaEntity);
                }
            }
        }
        // The count equals the number of downloads; with zero, await returns at once.
        CountDownLatch countDownLatch = new CountDownLatch(needCheckFilesAllList.size());
        //缓存补丁包,进行文件校验比对
        for (PatchApiInfo.PatchMetaEntity patchMetaEntity : needCheckFilesAllList) {
            LoaderService.getInstance().runDownExecute(new FileDownLoadTask() {

                @Override
                public String getUrl() {
                    return patchMetaEntity.patchUrl;
                }

                @Override
                public String getFileName() {
                    return patchMetaEntity.component;
                }


                @Override
                public void onLoadSuccess(String fileLocalPath) {
                    super.onLoadSuccess(fileLocalPath);
                    String md5 = FileUtils.getFileMD5ToString(fileLocalPath);
                    // The comparison ignores case, so "AB12" matches "ab12". On a mismatch the
                    // component is left out of the result, so it stays at its local version.
                    if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(patchMetaEntity.patchMd5)) {
                        updatePatchHashMap.put(patchMetaEntity.component, convertPatchMetaEntityToPatchLoadInfo(patchMetaEntity, false, fileLocalPath, null));
                    } else {
                        LoaderReport.getInstance().report(new LoaderReportEntity.Builder().setReportType(7)
                                .setStepTag(TAG)
                                .setRequestInto(PatchRequestInfo.newInstance(patchMetaEntity.component
                                        , patchMetaEntity.patchVer
                                        , !isUninstall(patchMetaEntity)
                                        , UpdatePatchMachine.this.provideOptions(),
                                        false, "文件MD5校验失败 " + String.valueOf(patchMetaEntity) + " 本地文件MD5 == " + md5)).build());
                    }
                    // Both callbacks count down. If neither ran for a task, await would wait
                    // indefinitely.
                    countDownLatch.countDown();
                }

                @Override
                public void onLoadError(Exception error) {
                    super.onLoadError(error);
                    countDownLatch.countDown();
                    LoaderReport.getInstance().report(new LoaderReportEntity.Builder().setReportType(7)
                            .setStepTag(TAG)
                            .setRequestInto(PatchRequestInfo.newInstance(patchMetaEntity.component
                                    , patchMetaEntity.patchVer
                                    , !isUninstall(patchMetaEntity)
                                    , UpdatePatchMachine.this.provideOptions(),
                                    false, "文件下载失败 " + String.valueOf(patchMetaEntity))).build());
                }

                @Override
                public String getSaveDir() {
                    // Downloads land in the temp directory, which PatchOperationTask.run deletes
                    // in its finally block.
                    return PatchOperationImp.getPatchTempFilesDir(context).getAbsolutePath();
                }
            });
        }
        try {
            // If the thread is interrupted, the entries collected so far are returned.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                .setReportType(3)
                .setStepTag(TAG)
                .setContent(" 校验更新后的patch包 " + updatePatchHashMap).build());
        return updatePatchHashMap;
    }
}
