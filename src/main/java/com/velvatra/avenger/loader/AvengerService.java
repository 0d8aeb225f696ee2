/*
 * Singleton that queues patch work. Both loadPatch and updatePatchInfo wrap an operation in a
 * PatchOperationTask and submit it to one single-thread executor. Local loading and pushed updates
 * therefore run one at a time, in the order they were submitted. It also exposes the app type and
 * the primary CPU ABI.
 */
package com.velvatra.avenger.loader;

import android.app.Application;
import android.os.Build;

import com.velvatra.avenger.loader.net.PatchApiInfo;
import com.velvatra.avenger.loader.operation.LocalPatchOperation;
import com.velvatra.avenger.loader.operation.PatchOperationTask;
import com.velvatra.avenger.loader.operation.UpdatePatchOperation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 热修复入口: 启动时加载本地补丁, 收到下发通知时更新补丁; 补丁任务在单线程中依次执行
 */
public class AvengerService {

    public enum ABI {
        ARM32, ARM64
    }

    public enum AppType {
        XXQ
    }

    public static ABI cpuAbi = currentAbi();

    private static final AvengerService instance = new AvengerService();

    private final ExecutorService patchExecutor = Executors.newSingleThreadExecutor();

    private AppType appType;

    public static AvengerService getInstance() {
        return instance;
    }

    private static ABI currentAbi() {
        // Uses only the first, preferred ABI. For example, "arm64-v8a" gives ARM64, "armeabi-v7a"
        // gives ARM32, and x86 or an empty list gives null.
        String abi = Build.SUPPORTED_ABIS == null || Build.SUPPORTED_ABIS.length == 0 ? "" : Build.SUPPORTED_ABIS[0];
        if (abi.startsWith("arm64")) {
            return ABI.ARM64;
        }
        if (abi.startsWith("armeabi")) {
            return ABI.ARM32;
        }
        return null;
    }

    public AppType getAppType() {
        return appType;
    }

    /**
     * 加载本地已下载的补丁
     */
    public void loadPatch(Application application, AppType appType) {
        // The app type is recorded even when application is null and nothing gets queued.
        this.appType = appType;
        if (application == null) {
            return;
        }
        patchExecutor.execute(new PatchOperationTask(application, new LocalPatchOperation()));
    }

    /**
     * 按下发的补丁信息下载、安装或卸载补丁
     */
    public void updatePatchInfo(Application application, PatchApiInfo patchApiInfo) {
        if (application == null) {
            return;
        }
        patchExecutor.execute(new PatchOperationTask(application, new UpdatePatchOperation(patchApiInfo)));
    }
}
