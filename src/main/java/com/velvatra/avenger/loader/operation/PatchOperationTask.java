/*
 * A Runnable that takes a patch map from an IPatchOperation and applies each entry. An uninstall
 * entry has its class indices unregistered and its directory deleted. Any other entry has its .jar
 * loaded through a DexClassLoader, and each redirect class is instantiated and registered with
 * PatchDispatcher by index. A PatchTracker brackets the run, and if it reports an earlier unknown
 * error nothing is applied. Afterwards the temp download directory is deleted and the shared
 * record is rewritten, so the indices recorded during loading persist.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.avenger.base.HotfixQuickRedirect;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchedClass;
import com.velvatra.avenger.base.PatchesLoader;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.avenger.loader.report.LoaderReport;
import com.velvatra.avenger.loader.report.LoaderReportEntity;
import com.velvatra.avenger.loader.report.PatchTracker;
import com.velvatra.avenger.loader.tools.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * patch包管理类
 */

public class PatchOperationTask implements Runnable {

    private static final String TAG = "PatchOperationTask";

    private Context context;
    private IPatchOperation pathOperation;
    private PatchTracker patchTracker;
    /**
     * True only when the operation is an UpdatePatchOperation; it selects the report type.
     */
    private boolean isRequestReport;

    private static final String PATCHES_IMP_PATH = "com.velvatra.avenger.patch.PatchesLoaderImpl";

    public PatchOperationTask(Context context, IPatchOperation pathOperation) {
        // Keeping the application context keeps the task from holding a shorter-lived context.
        this.context = context.getApplicationContext();
        this.pathOperation = pathOperation;
        this.isRequestReport = pathOperation instanceof UpdatePatchOperation;
    }

    /**
     * 应用patch包信息
     * @param patchInfo
     */
    private void applyPatchInfo(Map<String, PatchLoadInfo> patchInfo) {
        // When there is nothing to apply, run still deletes the temp directory and rewrites the
        // record in its finally block.
        if (patchInfo == null || patchInfo.isEmpty()) {
            return;
        }
        //遍历patch包
        for (Map.Entry<String, PatchLoadInfo> entry : patchInfo.entrySet()) {
            // Uninstall entries carry the locally recorded classIndexSet, so exactly those
            // redirects are removed. The getter recreates the component directory just before it
            // is deleted.
            if (entry.getValue().isUninstall) {
                //移除已注册的修复类
                PatchDispatcher.removePatch(entry.getValue().classIndexSet);
                FileUtils.delete(PatchOperationImp.getPatchFileDirToComponent(context,entry.getKey()));
                LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                        .setReportType(getReportType())
                        .setStepTag(TAG).setContent("patch包卸载成功 卸载的classIndexSet："+entry.getValue().classIndexSet)
                        .setRequestInto(PatchRequestInfo.newInstance(entry.getKey()
                                , entry.getValue().version
                                , !entry.getValue().isUninstall
                                , pathOperation.provideOptions()
                                , true, "")).build());
                continue;
            }
            //执行对应的修复
            try {
                // A false result, which only happens for an empty name, sends no report at all.
                if(patchClass(entry.getValue())){
                    LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                            .setReportType(getReportType())
                            .setStepTag(TAG).setContent("patch包加载成功")
                            .setRequestInto(PatchRequestInfo.newInstance(entry.getKey()
                                    , entry.getValue().version
                                    , !entry.getValue().isUninstall
                                    , pathOperation.provideOptions()
                                    , true, "")).build());
                }

            } catch (Throwable e) {
                // Catching Throwable per entry means one broken patch is reported and the loop
                // moves on to the next one.
                LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                        .setReportType(getReportType())
                        .setStepTag(TAG).setContent("patch包加载失败")
                        .setRequestInto(PatchRequestInfo.newInstance(entry.getKey()
                                , entry.getValue().version
                                , !entry.getValue().isUninstall
                                , pathOperation.provideOptions()
                                , false,"patch包加载失败 "+e.toString())).build());
            }
        }

    }

    private int getReportType() {
        // 15 marks reports from update operations and 11 marks all others.
        return isRequestReport ? 15 : 11;
    }

    @Override
    public void run() {
        // Created lazily and reused if the same task is run again.
        if(null==patchTracker){
            patchTracker=new PatchTracker(context);
        }
        try {
            // When the tracker flags an earlier failure, one report for "all" is sent and no patch
            // is applied for this version.
            if(patchTracker.isPatchUnknownError()){
                LoaderReport.getInstance().report(new LoaderReportEntity.Builder()
                        .setReportType(getReportType())
                        .setStepTag(TAG).setContent("patch包加载失败")
                        .setRequestInto(PatchRequestInfo.newInstance("all"
                                , "1"
                                , false
                                , pathOperation.provideOptions()
                                , false,"当前设备可能存在兼容问题,该版本不再安装补丁")).build());
            } else {
                // The call to beginPatch is paired with endPatch after the finally block. An Error
                // escaping getPatchInfo passes the Exception catch, so endPatch is skipped in that
                // case.
                patchTracker.beginPatch();
                applyPatchInfo(pathOperation.getPatchInfo(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //patch包,进行校验完,删除快照目录后可能下载的patch包
            FileUtils.delete(PatchOperationImp.getPatchTempFilesDir(context));
            //替换本地记录文件
            PatchOperationImp.setPatchRecordFile(context);
        }
        patchTracker.endPatch();
    }

    /**
     * 加载patch包中的PatchesLoaderImpl,并注册其中的修复类
     * @param patchLoadInfo
     */
    private boolean patchClass(PatchLoadInfo patchLoadInfo) throws Throwable{
        // An entry without a name is skipped quietly rather than treated as a failure.
        if(TextUtils.isEmpty(patchLoadInfo.name)){
            return false;
        }

        ClassLoader patchClassLoader;
        try {
            //获取dex输出目录
            File decompressDir = PatchOperationImp.getPatchCacheToComponent(context,patchLoadInfo.name);
            // Only .jar paths are accepted; anything else throws and is reported as a load
            // failure. The parent loader is this class's loader, so the patch can resolve the
            // shared base types PatchesLoader and HotfixQuickRedirect.
            if(patchLoadInfo.getFileLocalPath().endsWith(PatchOperationImp.PATCH_SUFFIX)){
                patchClassLoader = new DexClassLoader(patchLoadInfo.getFileLocalPath(), decompressDir.getAbsolutePath(), null, PatchOperationTask.class.getClassLoader());
            }else{
                throw new Throwable("无效的patch包");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }

        PatchesLoader loader;
        try {
            // Every patch must contain this fixed entry class, and newInstance needs an accessible
            // no-argument constructor.
            Class<?> patchesLoaderCls = patchClassLoader.loadClass(PATCHES_IMP_PATH);
            loader = (PatchesLoader) patchesLoaderCls.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }

        List<PatchedClass> patchedClasses = loader.getPatchedClass();
        // An empty list is a failure, so a patch that redirects nothing is never reported as
        // loaded.
        if (patchedClasses == null || patchedClasses.isEmpty()) {
            throw new Throwable("PatchedClass集合内容为null");
        }

        HashMap<Integer,HotfixQuickRedirect> clazzMap=new HashMap<>();
        // Each entry needs both paths, and its dest class is instantiated and keyed by index. A
        // duplicate index keeps the last instance. Any failure aborts the whole patch before
        // anything is registered, because addPatch runs only after the loop.
        for (PatchedClass patchedClass : patchedClasses) {
            String srcPath = patchedClass.src;
            String destPath = patchedClass.dest;
            if (TextUtils.isEmpty(srcPath)) {
                throw new Throwable(" srcPath路径为null");
            }
            if (TextUtils.isEmpty(destPath)) {
                throw new Throwable(" destPath路径为null");
            }

            try {
                Class<?> quickRedirectCls = patchClassLoader.loadClass(destPath);
                HotfixQuickRedirect quickRedirect = (HotfixQuickRedirect) quickRedirectCls.newInstance();
                clazzMap.put(patchedClass.index,quickRedirect);
            } catch (Throwable e) {
                e.printStackTrace();
                throw e;
            }
        }

        if(!clazzMap.isEmpty()){
            PatchDispatcher.addPatch(clazzMap);
            // The stored indices are replaced with the ones just registered. Because this object
            // is shared with the static record, run's final write saves them for a later
            // uninstall.
            patchLoadInfo.classIndexSet.clear();
            patchLoadInfo.classIndexSet.addAll(clazzMap.keySet());
        }
        return true;
    }
}
