/*
 * Keeps one shared DoricDownloader that finds cached Doric component scripts and images, reads
 * them from disk, and gives network work to new DoricDownloaderHelper instances. getInstance
 * creates the object once. Its constructor loads the component cache map, passes it to
 * DoricCacheHelper.cleanUnusedFiles and ignores any exception from that step. downloadJs and
 * syncComponentsAsync move their work onto DownloaderExecutor threads; cached script text reaches
 * the caller through Utils.mainExecutor. syncComponents compares server versions with cached ones,
 * starts re-downloads and sends one batch image-config request. getDoricImagePath turns an image
 * name into a cached file, an asset path or a download, guided by a per-version imageConfig.txt.
 */
package com.velvatra.android.doricdownload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.doricdownload.downloader.DownloaderExecutor;
import com.velvatra.android.doricdownload.downloader.download.Utils;
import com.velvatra.android.doricdownload.repository.BatchComponentRequest;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.DoricBatchImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigResponse;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.AESDecrypt;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.android.doricdownload.utils.DoricCacheHelper;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.log.LogUtil;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import doricapi.DoricComponentApi;

public class DoricDownloader {
    /**
     * Returned by getBaseUrl; the field is public and not final, so any holder of the instance can
     * replace it.
     */
    public String baseUrl = "https://api.service.example";

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built object to threads
     * that read it without taking the lock.
     */
    public static volatile DoricDownloader instance;

    /**
     * The constructor leaves this null; only ComponentFileDownloadTask sets it through setHelper,
     * so getHelper returns null until such a task has run.
     */
    public DoricDownloaderHelper helper;

    public DoricDownloader(Context context) {
        AppMethodBeat.i(75841);
        // The loaded map is kept only as a local for the cleanup call below and is not stored on
        // the instance.
        HashMap<String, ComponentCacheData> caches = DoricCacheHelper.loadComponentCache();
        // Catching every Exception here means a cleanup failure cannot abort construction and so
        // cannot make getInstance throw from this step.
        try {
            //清理缓存
            DoricCacheHelper.cleanUnusedFiles(caches);
        } catch (Exception e) {
            //忽略清理时的异常
        }

        AppMethodBeat.o(75841);
    }

    public static DoricDownloaderHelper getHelper(DoricDownloader downloader) {
        return downloader.helper;
    }

    /**
     * Returns the helper it just stored, so the call can be used inline.
     */
    public static DoricDownloaderHelper setHelper(DoricDownloader downloader, DoricDownloaderHelper helper) {
        downloader.helper = helper;
        return helper;
    }

    /**
     * The context reaches the constructor only on the first creation; every later call ignores it
     * and returns the same object.
     */
    public static DoricDownloader getInstance(Context context) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, null, true, 15659, 0);
        if (patchResult.isSupported) {
            return (DoricDownloader) patchResult.result;
        }

        AppMethodBeat.i(75839);
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DoricDownloader.class) {
                if (instance == null) {
                    instance = new DoricDownloader(context);
                }
            }
        }
        DoricDownloader doricDownloader = instance;
        AppMethodBeat.o(75839);
        return doricDownloader;
    }

    /**
     * 检查组件是否需要更新
     */
    private void syncComponents(List<String> jsCacheNames) {
        // Runs on the executor's single thread through syncComponentsAsync and does not wait for
        // the network response, which arrives in the subscriber below.
        if (PatchDispatcher.dispatch(new Object[]{jsCacheNames}, this, false, 15659, 10).isSupported) {
            return;
        }

        AppMethodBeat.i(75858);
        final List<ComponentRequest> componentRequestList = new CopyOnWriteArrayList<>();
        final Map<String, VersionPath> pathMap = new HashMap<>();
        //组装请求参数
        for (int i = 0; i < jsCacheNames.size(); i++) {
            String jsCacheName = jsCacheNames.get(i);
            // Null or blank names are skipped; each other name sends its cached version and keeps
            // its VersionPath so the response can be matched back by name.
            if (jsCacheName != null && !jsCacheName.trim().isEmpty()) {
                VersionPath path = DoricCacheHelper.findVersionPath(jsCacheName);
                ComponentRequest componentRequest = new ComponentRequest(jsCacheName, path.version);
                componentRequestList.add(componentRequest);

                // Duplicate names give two requests but one map entry: ["a","a"] yields two
                // ComponentRequests and a pathMap of size 1.
                pathMap.put(jsCacheName, path);
            }
        }

        BatchComponentRequest request = new BatchComponentRequest();
        request.componentRequests = componentRequestList;

        // onNext hands the list to onComponentsLoaded, while onError and onComplete only write a
        // log line.
        DisposableSubscriber subscriber = new DisposableSubscriber<List<ComponentDTO>>() {
            @Override
            public void onNext(List<ComponentDTO> componentDTOS) {
                AppMethodBeat.i(75835);
                onComponentsLoaded(componentDTOS);
                AppMethodBeat.o(75835);
            }

            @Override
            public void onError(Throwable t) {
                if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 15657, 1).isSupported) {
                    return;
                }

                AppMethodBeat.i(75833);
                LogDevUtil.log("");
                AppMethodBeat.o(75833);
            }

            @Override
            public void onComplete() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 15657, 2).isSupported) {
                    return;
                }

                AppMethodBeat.i(75834);
                LogDevUtil.log("");
                AppMethodBeat.o(75834);
            }

            public void onComponentsLoaded(List<ComponentDTO> componentDTOList) {
                if (PatchDispatcher.dispatch(new Object[]{componentDTOList}, this, false, 15657, 0).isSupported) {
                    return;
                }

                AppMethodBeat.i(75831);
                List<DoricImageConfigRequest> imageConfigRequests;
                // A null or empty response returns before anything is built, so no image-config
                // request is sent either.
                if (componentDTOList == null || componentDTOList.size() == 0) {
                    AppMethodBeat.o(75831);
                    return;
                } else {
                    imageConfigRequests = new ArrayList<>();
                }

                for (ComponentDTO componentDTO : componentDTOList) {
                    // A DTO whose componentKey was not in the request has no cache path and skips
                    // the version check, but still adds an image-config request below.
                    VersionPath cachePath = pathMap.get(componentDTO.componentKey);
                    if (cachePath != null) {
                        String cacheVersion = cachePath.version;
                        String version = componentDTO.version;
                        // A re-download needs a non-null server version that differs from the
                        // cached one; a null cached version counts as different. Example: cached
                        // "3", server "4" starts downloadJsTask; server null does nothing.
                        if (version != null && !version.equals(cacheVersion)) {
                            //版本不一致, 重新下载
                            new DoricDownloaderHelper().downloadJsTask(true, componentDTO, cachePath, null);
                        }
                    }
                    //创建图片配置请求
                    DoricImageConfigRequest imageConfigRequest = new DoricImageConfigRequest();
                    // Image-config requests are built for every returned DTO, whether or not its
                    // version changed.
                    imageConfigRequest.projectName = componentDTO.projectName;
                    imageConfigRequest.projectVersion = componentDTO.projectVersion;
                    imageConfigRequest.componentType = componentDTO.type;
                    imageConfigRequests.add(imageConfigRequest);
                }

                //批量请求图片配置
                DoricBatchImageConfigRequest batchImageConfigRequest = new DoricBatchImageConfigRequest();
                batchImageConfigRequest.photoConfigs = imageConfigRequests;
                // One batch request covers all DTOs of this response. It is sent after the loop
                // through a fresh helper, even when no component needed downloading.
                new DoricDownloaderHelper().requestBatchImageConfig(batchImageConfigRequest);
                AppMethodBeat.o(75831);
            }
        };
        // subscribeWith starts the fetch; the subscriber is not kept, so nothing here disposes it
        // later.
        DoricComponentApi.fetchComponents(request).subscribeWith(subscriber);
        AppMethodBeat.o(75858);
    }

    @SuppressLint("CheckResult")
    public void syncComponentsAsync(final List<String> jsNameList) {
        if (PatchDispatcher.dispatch(new Object[]{jsNameList}, this, false, 15659, 7).isSupported) {
            return;
        }

        AppMethodBeat.i(75852);
        // A null or empty list returns without scheduling any work.
        if (jsNameList == null || jsNameList.size() == 0) {
            AppMethodBeat.o(75852);
            return;
        }

        // The list is captured by reference, so changes the caller makes before the queued task
        // runs are seen by syncComponents.
        DownloaderExecutor.getInstance().executeOnSingleThread(() -> syncComponents(jsNameList));
        AppMethodBeat.o(75852);
    }

    //检测文件更新，获取缓存
    @SuppressLint("CheckResult")
    public void downloadJs(String jsName, boolean preferCache, boolean tryUpdate, DoricDownloaderCallBack doricDownloaderCallBack) {

        // Cache lookup, file reading and decryption all run on an executor thread through
        // execute2, not on the caller's thread; the booleans are boxed only for the dispatcher
        // array.
        if (PatchDispatcher.dispatch(new Object[]{jsName, new Boolean(preferCache), new Boolean(tryUpdate), doricDownloaderCallBack}, this, false, 15659, 4).isSupported) {
            return;
        }

        AppMethodBeat.i(75848);
        DownloaderExecutor.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 15655, 0).isSupported) {
                    return;
                }

                AppMethodBeat.i(75823);
                final VersionPath path = DoricCacheHelper.findVersionPath(jsName);
                LogUtil.debug("DoricDownloader - path: " + path.path
                        + "; isCacheData: " + path.isCacheData
                        + "; useCache: " + preferCache
                        + "; update: " + tryUpdate);
                // Only a non-empty cache path enters the read branch; an empty path falls straight
                // to the tryUpdate check below.
                if (!TextUtils.isEmpty(path.path)) {
                    String content = "";
                    // isCacheData picks a plain-text read; otherwise the file goes through the
                    // encrypted reader and AESDecrypt first.
                    if (path.isCacheData) {
                        content = FileUtils.readText(path.path);
                    } else {
                        String encryptedContent = FileUtils.readEncryptedText(EnvironmentService.getInstance().getContext(), path.path);
                        String decryptContent = AESDecrypt.decrypt(encryptedContent);
                        LogUtil.debug("DoricDownloaderdecryptContent isEmpty: " + TextUtils.equals("", decryptContent));
                        if (TextUtils.isEmpty(decryptContent)) {
                            //解密结果为空时按未加密内容读取
                            content = FileUtils.readRawText(EnvironmentService.getInstance().getContext(), path.path);
                        } else {
                            content = decryptContent;
                        }
                    }

                    // With preferCache, the cached text is delivered, even if empty, and the
                    // method returns. Any update then runs with a null callback, so the caller
                    // hears only once. Without preferCache, the text read above is not used.
                    if (preferCache) {
                        // The copy is needed because content is reassigned above, and the lambda
                        // can capture only an effectively final variable.
                        String finalContent = content;
                        Runnable successRunnable = () -> {
                            if (PatchDispatcher.dispatch(new Object[]{doricDownloaderCallBack, finalContent}, null, true, 15655, 1).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(75825);
                            LogUtil.record("DoricDownloader downloadJs, execute runnable callback. doricDownloaderCallBack: " + doricDownloaderCallBack + "jsContent is null or empty : " + (finalContent == null || TextUtils.equals("", finalContent)));
                            if (doricDownloaderCallBack != null) {
                                doricDownloaderCallBack.success(finalContent);
                            }
                            AppMethodBeat.o(75825);
                        };
                        // success is posted to Utils.mainExecutor rather than called on this
                        // worker thread.
                        Utils.mainExecutor.execute(successRunnable);

                        if (tryUpdate) {
                            DoricDownloaderHelper doricDownloaderHelper = new DoricDownloaderHelper();
                            doricDownloaderHelper.downloadJs(jsName, path, null);
                        }
                        AppMethodBeat.o(75823);
                        return;
                    }
                }
                // Reached with an empty path or with preferCache false. Only tryUpdate lets the
                // helper download and report to the callback; for example, preferCache false with
                // tryUpdate false never calls the callback.
                if (tryUpdate) { //没有缓存路径或不使用缓存, 直接下载
                    DoricDownloaderHelper doricDownloaderHelper = new DoricDownloaderHelper();
                    doricDownloaderHelper.downloadJs(jsName, path, doricDownloaderCallBack);
                }
                AppMethodBeat.o(75823);
            }
        });
        AppMethodBeat.o(75848);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Passed by ComponentFileDownloadTask to DoricDownloaderHelper.downloadDoricFile.
     */
    public interface DoricFileDownloaderCallBack {
        //进度
        void onProgress(int progress);

        void onFinished(String path, boolean isDownload);

        void failed(Exception e);
    }

    public interface DoricDownloaderCallBack {
        /**
         * 拿到js内容
         */
        void success(String jsContent);

        void failed(Exception e);
    }


    /**
     * Checks run in order on the calling thread, each failing through the callback: cache data
     * must exist; internal components go straight to assets. Otherwise the versioned folder,
     * imageConfig.txt, its non-empty text and a non-empty parsed list must all be present before
     * entries are searched.
     */
    @SuppressLint("CheckResult")
    public void getDoricImagePath(String jsName, String imageName, DoricImageLoaderCallBack doricImageLoaderCallBack) {
        if (PatchDispatcher.dispatch(new Object[]{jsName, imageName, doricImageLoaderCallBack}, this, false, 15659, 8).isSupported) {
            return;
        }

        AppMethodBeat.i(75854);
        ComponentCacheData componentCacheData = DoricCacheHelper.getComponentCacheData(jsName);
        if (componentCacheData == null) {
            doricImageLoaderCallBack.failed(new Exception("Doric组件缓存数据为空! jsName = " + jsName));
            AppMethodBeat.o(75854);
            return;
        }
        String projectName = componentCacheData.projectName;
        if (componentCacheData.isInternal) {
            resolveAssetImage(imageName, projectName, doricImageLoaderCallBack);
            AppMethodBeat.o(75854);
            return;
        }

        //项目路径
        String cacheDir = CacheManager.getInstance().getCache(0, "DoricRes", projectName, false).getPath();
        //图片配置文件路径
        String destImageConfigFolderPath = cacheDir + File.separator + "versions" + File.separator + componentCacheData.projectVersion;
        //图片配置文件缓存路径不存在
        if (!FileUtils.isDirExists(destImageConfigFolderPath)) {
            doricImageLoaderCallBack.failed(new Exception("图片配置文件夹不存在! destImageConfigFolderPath = " + destImageConfigFolderPath));
            AppMethodBeat.o(75854);
            return;
        }
        //图片配置文件
        String filePath = destImageConfigFolderPath + File.separator + "imageConfig.txt";
        File imageConfigFile = new File(filePath);
        if (!FileUtils.isFileExists(imageConfigFile)) {
            doricImageLoaderCallBack.failed(new Exception("图片配置文件不存在! filePath = " + filePath));
            AppMethodBeat.o(75854);
            return;
        }
        String fileContent = FileUtils.readText(filePath);
        if (TextUtils.isEmpty(fileContent)) {
            doricImageLoaderCallBack.failed(new Exception("图片配置文件内容为空! filePath = " + filePath));
            AppMethodBeat.o(75854);
            return;
        }
        //图片存储路径
        String cacheImagesPath = cacheDir + File.separator + "caches";

        List<DoricImageConfigResponse.ImageRes> imageResList;
        try {
            // The TypeReference keeps the element type, so fastjson builds ImageRes objects; only
            // JSONException is caught here.
            imageResList = JSON.parseObject(fileContent, new TypeReference<ArrayList<DoricImageConfigResponse.ImageRes>>() {
            });
        } catch (JSONException e) {
            doricImageLoaderCallBack.failed(new Exception("解析图片配置文件报错! fileContent = " + fileContent + "\nJSONException: " + e));
            e.printStackTrace();
            AppMethodBeat.o(75854);
            return;
        }
        if (imageResList == null || imageResList.size() < 1) {
            doricImageLoaderCallBack.failed(new Exception("imageResList为空!"));
            AppMethodBeat.o(75854);
            return;
        }

        LogDevUtil.logWithTag("DoricDownloader", "DoricDownloader#getDoricImagePath, 通过初筛, imageName = " + imageName);

        // Only the first matching entry is handled; the method returns after it, so the callback
        // fires once.
        for (DoricImageConfigResponse.ImageRes imageRes : imageResList) {
            //找到需要的图片信息
            if (!imageName.equals(imageRes.name)) { //名称不同时再比较去掉后缀的名称
                // Example: an entry named "icon.png" matches both "icon.png" and "icon"; the split
                // cuts at the first dot, so "a.b.png" matches "a" as well as its full name.
                if (!imageName.equals(imageRes.name.split("\\.")[0])) {
                    continue;
                }
            }

            // Downloaded images are stored under the entry's md5 as file name, not under the image
            // name.
            String imageFilePath = cacheImagesPath + File.separator + imageRes.md5;
            File imageFile = new File(imageFilePath);
            if (!FileUtils.isFileExists(imageFile)) { //图片还没有下载
                //比较内置资源文件的md5
                String filePath2 = "doricRes" + File.separator + projectName + File.separator + imageName;
                // When no cached file exists, the bundled asset is used only if its md5 equals the
                // config's md5; an empty md5 result or a mismatch downloads into cacheImagesPath
                // instead.
                String realMd5 = FileUtils.getAssetMd5(EnvironmentService.getInstance().getContext(), filePath2);
                if (TextUtils.isEmpty(realMd5) || !imageRes.md5.equals(realMd5)) {
                    if (doricImageLoaderCallBack != null) {
                        LogDevUtil.logWithTag("DoricDownloader", "DoricDownloader#getDoricImagePath, 开始下载, imageName = " + imageName);
                        //不存在或者md5不一致
                        DoricDownloaderHelper doricDownloaderHelper = new DoricDownloaderHelper();
                        doricDownloaderHelper.downloadImage(cacheImagesPath, imageRes, doricImageLoaderCallBack);
                    }
                } else {
                    if (doricImageLoaderCallBack != null) {
                        LogDevUtil.logWithTag("DoricDownloader", "DoricDownloader#getDoricImagePath, 执行内置逻辑, imageName = " + imageName);
                        resolveAssetImage(imageName, projectName, doricImageLoaderCallBack);
                    }
                }
            } else {
                if (doricImageLoaderCallBack != null) {
                    LogDevUtil.logWithTag("DoricDownloader", "DoricDownloader#getDoricImagePath, 本地已有图片, imageName = " + imageName);
                    // "Local" marks a hit in the download cache, while resolveAssetImage reports
                    // "Assets".
                    doricImageLoaderCallBack.success(imageFilePath, "Local");
                }
            }
            AppMethodBeat.o(75854);
            return;
        }
        // Reached only when no config entry matched, because every matching path returns inside
        // the loop.
        if (doricImageLoaderCallBack != null) {
            doricImageLoaderCallBack.failed(new Exception("图片配置中未找到图片! imageName = " + imageName));
        }
        AppMethodBeat.o(75854);
    }

    /**
     * Builds the asset path doricRes/<project>/<image>. A name with a dot after its first
     * character is returned as is, without checking that the asset exists. Other names list the
     * parent asset folder and compare each file's path, cut at its first dot, with the built path.
     */
    public final void resolveAssetImage(final String imageName, String projectName, DoricImageLoaderCallBack doricImageLoaderCallBack) {

        if (PatchDispatcher.dispatch(new Object[]{imageName, projectName, doricImageLoaderCallBack}, this, false, 15659, 9).isSupported) {
            return;
        }

        AppMethodBeat.i(75857);
        //内置资源路径
        String filePath = "doricRes" + File.separator + projectName + File.separator + imageName;
        // indexOf must exceed 0, so a name starting with a dot, such as ".png", takes the listing
        // branch.
        if (imageName.indexOf(".") > 0) {
            //有后缀直接拿
            if (doricImageLoaderCallBack != null) {
                doricImageLoaderCallBack.success(filePath, "Assets");
            }
        } else {
            //没有后缀，无法判断文件类型，枚举目录下的全部文件
            File dir = new File(filePath).getParentFile();
            try {
                String[] allFiles = EnvironmentService.getInstance().getContext().getAssets().list(dir.getPath());
                boolean found = false;
                if (allFiles != null) {
                    for (String s : allFiles) {
                        File file = new File(dir, s);
                        String fileName = file.getPath();
                        //取第一个点之前的部分进行比较
                        String tempName = fileName.split("\\.")[0];
                        if (tempName.equals(filePath)) {
                            if (doricImageLoaderCallBack != null) {
                                doricImageLoaderCallBack.success(file.getPath(), "Assets");
                            }
                            // The loop does not stop at a match, so each matching file is reported
                            // through success.
                            found = true;
                        }
                    }
                }
                if (!found && doricImageLoaderCallBack != null) {
                    doricImageLoaderCallBack.failed(new Exception("内置图片不存在! filePath = " + filePath));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(75857);
    }

    /**
     * This class calls success with a cache file path tagged "Local" or an asset-relative path
     * tagged "Assets".
     */
    public interface DoricImageLoaderCallBack {
        void success(String imageFolderPath, String fromWhere);

        void failed(Exception e);
    }

    /**
     * Looks up the cache VersionPath for one component and file type, tags it with that type,
     * installs a new helper on the downloader, and lets that helper download and report through
     * the callback.
     */
    public static class ComponentFileDownloadTask implements Runnable {
        public String componentName;
        public String fileType;
        public DoricDownloader.DoricFileDownloaderCallBack callback;
        public DoricDownloader downloader;

        public ComponentFileDownloadTask(final DoricDownloader downloader, final String componentName, final String fileType, final DoricDownloader.DoricFileDownloaderCallBack callback) {
            this.downloader = downloader;
            this.componentName = componentName;
            this.fileType = fileType;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 15656, 0).isSupported) {
                return;
            }

            AppMethodBeat.i(75829);
            VersionPath path = DoricCacheHelper.findVersionPathForCache(this.componentName, this.fileType);
            // Stores the file type on the path, so downloadDoricFile receives it along with the
            // location.
            path.fileType = this.fileType;
            final DoricDownloaderHelper helper = new DoricDownloaderHelper();
            // Each run replaces whatever helper an earlier run stored on the downloader, and the
            // download goes through getHelper.
            DoricDownloader.setHelper(this.downloader, helper);
            DoricDownloader.getHelper(this.downloader).downloadDoricFile(this.componentName, path, this.callback);
            AppMethodBeat.o(75829);
        }
    }
}
