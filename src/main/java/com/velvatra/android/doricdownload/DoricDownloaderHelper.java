/*
 * Fetches component metadata from the component/load endpoint and downloads a component file or
 * its JavaScript when the server version differs from the local one. Each download is checked
 * against the server MD5, reported through Reporter and, for JavaScript, recorded with
 * DoricCacheHelper. Image resource lists for a project are fetched, written as imageConfig.txt
 * under a versions directory and read back, and any image not bundled in assets or already cached
 * is downloaded. Results of the component and JavaScript paths are posted to the caller through
 * Utils.mainExecutor, while downloadImage calls its callback directly from the downloader
 * callback.
 */
package com.velvatra.android.doricdownload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bx.soraka.Soraka;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.doricdownload.downloader.DownloaderCallBack;
import com.velvatra.android.doricdownload.downloader.DownloaderExecutor;
import com.velvatra.android.doricdownload.downloader.download.Utils;
import com.velvatra.android.doricdownload.downloader2.BaseDownloadTask;
import com.velvatra.android.doricdownload.reporter.Reporter;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.DoricBatchImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigResponse;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.android.doricdownload.utils.DoricCacheHelper;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.log.LogUtil;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import api.DoricApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Doric 组件文件、js 及图片资源的下载辅助类。
 */
public class DoricDownloaderHelper {
    /**
     * Holds the task most recently started by downloadDoricFile; it is replaced on every new
     * download there, and downloadJsTask uses its own local task instead.
     */
    public BaseDownloadTask downloadTask;

    /**
     * 请求 component/load 接口，版本不一致时下载组件文件并校验 md5。
     */
    @SuppressLint("CheckResult")
    public void downloadDoricFile(final String componentKey, final VersionPath versionPath, final
    DoricDownloader
            .DoricFileDownloaderCallBack callback) {
        ComponentRequest componentRequest = new ComponentRequest();
        componentRequest.componentKey = componentKey;
        // An empty local version is sent as "1", so a first install with no version compares as
        // "1" against the server version further down.
        componentRequest.currentComponentVersion = (!TextUtils.isEmpty
                (versionPath.version)) ? versionPath
                .version : "1";

        // The reply arrives in onNext as an untyped object and is cast to ComponentDTO, so the
        // endpoint's subscriber must emit that type.
        DoricApi.componentLoad(componentRequest).subscribeWith(new DisposableSubscriber() {

            @Override
            public void onNext(Object object) {
                handleComponent((ComponentDTO) object);
            }

            private void handleComponent(ComponentDTO componentDTO) {
                // Key, version and url are all required: the url feeds the download task, and the
                // version decides whether a download is needed at all.
                if (componentDTO == null ||
                        TextUtils.isEmpty(componentDTO.componentKey) ||
                        TextUtils.isEmpty(componentDTO.version) ||
                        TextUtils.isEmpty(componentDTO.url)) {
                    Utils.mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.failed(new Exception("component/load接口请求结果异常"));
                            }
                        }
                    });
                    return;
                }
                // The target path is the file-type directory from CacheManager plus the component
                // key, so each component owns exactly one file there; the failure branches below
                // delete that same path.
                String componentPath = CacheManager.getInstance()
                        .getDir(0, versionPath.fileType)
                        .getPath() + File.separator + componentDTO.componentKey;
                DownloaderCallBack downloadCallBack = new DownloaderCallBack() {
                    @Override
                    public int onProgress(final int total) {
                        // Progress is forwarded on the main executor so the caller's onProgress
                        // runs there like every other callback of this method.
                        Utils.mainExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onProgress(total);
                                }
                            }
                        });
                        return 0;
                    }

                    @Override
                    public void failed(Exception e) {
                        // Download failures are reported with the request's key and local version,
                        // not the server version.
                        new Reporter().reportDefault(componentRequest.componentKey, componentRequest
                                .currentComponentVersion);
                        Utils.mainExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.failed(e);
                                }
                            }
                        });
                    }

                    @Override
                    public void success(final String md5Path) {

                        // An empty path from the downloader is treated the same as a failed MD5
                        // check: report status "1", delete the component file and fail with "read
                        // file error".
                        if (!TextUtils.isEmpty(md5Path)) {
                            // The MD5 is computed over the downloaded file on disk; a missing
                            // server MD5 also counts as a mismatch, so an unverifiable file is
                            // never handed to the caller.
                            if (componentDTO.md5 == null || TextUtils.isEmpty
                                    (componentDTO.md5)
                                    || !componentDTO.md5.equals(FileUtils.getFileMD5(md5Path))) {
                                new Reporter().reportTypedStatus(componentRequest.componentKey,
                                        componentRequest
                                                .currentComponentVersion, "1");
                                FileUtils.deleteFile(new File(componentPath));
                                Utils.mainExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.failed(new Exception("read file error"));
                                        }
                                    }
                                });
                                return;
                            }

                            // Status "0" marks a verified download; "1" marks a rejected one.
                            new Reporter().reportTypedStatus(componentRequest.componentKey,
                                    componentRequest
                                            .currentComponentVersion, "0");
                            if (callback != null) {
                                Utils.mainExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The true flag tells the caller that md5Path is a fresh
                                        // download rather than the existing local file.
                                        callback.onFinished(md5Path, true);
                                    }
                                });
                            }
                        } else {
                            new Reporter().reportTypedStatus(componentRequest.componentKey,
                                    componentRequest
                                            .currentComponentVersion, "1");
                            FileUtils.deleteFile(new File(componentPath));
                            Utils.mainExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.failed(new Exception("read file error"));
                                    }
                                }
                            });
                        }
                    }
                };

                try {
                    // For example, local "2" against server "3" starts a download, while local "3"
                    // against server "3" returns the existing path at once.
                    if (!componentRequest.currentComponentVersion.equals
                            (componentDTO.version)) {
                        downloadTask = new BaseDownloadTask(componentDTO.url,
                                componentPath, componentDTO.version, downloadCallBack);
                        // The previous version's file at the target path is removed before the new
                        // task starts.
                        FileUtils.deleteFile(new File(componentPath));
                        DownloaderExecutor.getInstance().execute2(downloadTask);
                    } else {
                        Utils.mainExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // No download was needed, so the caller gets its own local
                                    // path back with the flag set to false.
                                    callback.onFinished(versionPath.path, false);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions while creating or starting the task are only printed here.
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable t) {
                Utils.mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Network or API errors reach the caller as a generic exception; the
                            // throwable itself is not passed on.
                            callback.failed(new Exception("api network error"));
                        }
                    }
                });

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 调用 component/load 接口获取组件信息，下载 js，并请求对应的图片配置。
     */
    @SuppressLint("CheckResult")
    public void downloadJs(final String componentKey, final VersionPath versionPath, final
    DoricDownloader
            .DoricDownloaderCallBack callback) {
        LogUtil.debug("DoricDownloaderHelper downloadJsInternal. " +
                "doricDownloaderCallBack:" + " "
                + "" + (callback == null));
        ComponentRequest componentRequest = new ComponentRequest();
        componentRequest.componentKey = componentKey;
        // Same defaulting as downloadDoricFile, but this value only goes into the request;
        // downloadJsTask compares against the raw versionPath.version.
        componentRequest.currentComponentVersion = (!TextUtils.isEmpty
                (versionPath.version)) ? versionPath
                .version : "1";
        DoricApi.componentLoad(componentRequest).subscribeWith(new DisposableSubscriber() {

            @Override
            public void onNext(Object object) {
                handleComponent((ComponentDTO) object);
            }

            private void handleComponent(final ComponentDTO componentDTO) {
                // Only the component key is checked here; downloadJsTask checks key and version
                // again before it downloads.
                if (componentDTO != null && componentDTO.componentKey != null && !(componentDTO.componentKey.equals(""))) {
                    // 开启后台线程下载，不一定是下载。先检查，有更新再下载，最后储存
                    downloadJsTask(false, componentDTO, versionPath, callback);
                    // When a config for this project version is already on disk, that check itself
                    // starts downloads of any missing images, so no request is needed.
                    if (isImageConfigCached(componentDTO.projectName, componentDTO.projectVersion)) {
                        return;
                    }
                    // The request carries the project name, project version and component type
                    // taken from the component reply.
                    DoricImageConfigRequest request = new DoricImageConfigRequest();
                    request.projectName = componentDTO.projectName;
                    request.projectVersion = componentDTO.projectVersion;
                    request.componentType = componentDTO.type;
                    requestImageConfig(request);
                } else {
                    Utils.mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.failed(new Exception("no component key error"));
                            }
                        }
                    });
                }
            }


            @Override
            public void onError(Throwable t) {
                // The failure is logged with the requested key before the caller is told.
                LogUtil.info("DoricDownloader", "doric js download failed" + componentRequest.componentKey);


                Utils.mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.failed(new Exception("api network error"));
                        }
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 下载组件 js，校验 md5 后写入缓存。
     *
     * @param useSingleThread  是否使用单线程
     * @param componentDTO    下载内容
     * @param versionPath     本地版本信息
     * @param doricDownloaderCallBack 结果回调
     */
    public void downloadJsTask(boolean useSingleThread, final ComponentDTO componentDTO, final
    VersionPath versionPath, final DoricDownloader.DoricDownloaderCallBack
                                       doricDownloaderCallBack) {
        // Without both inputs there is nothing to compare or store, so the method returns without
        // calling the callback.
        if (componentDTO == null || versionPath == null) {
            return;
        }
        DownloaderCallBack downloadCallBack = new DownloaderCallBack() {
            @Override
            public void failed(Exception e) {
                LogUtil.info("DoricDownloader", "doric js download failed " + componentDTO
                        .componentKey);
                // Download failures are reported with the server version from the DTO, unlike
                // downloadDoricFile, which reports the local version.
                new Reporter().reportDefault(componentDTO.componentKey, componentDTO.version);
                Utils.mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (doricDownloaderCallBack != null) {
                            doricDownloaderCallBack.failed(e);
                        }
                    }
                });
            }

            @Override
            public void success(String cachePath) {
                // The whole file is read into memory because both the MD5 check and the success
                // callback use the text itself.
                String jsContent = FileUtils.readFileToString(cachePath);
                if (!TextUtils.isEmpty(jsContent)) {
                    // The MD5 is taken over the string content, not over the file bytes as in
                    // downloadDoricFile.
                    if (componentDTO.md5 == null
                            || TextUtils.isEmpty(componentDTO.md5)
                            || !componentDTO.md5.equals(FileUtils.getStringMD5(jsContent))) {
                        new
                                Reporter().reportTypedStatus(componentDTO.componentKey, componentDTO
                                .version, "1");
                        LogUtil.info("DoricDownloader", "doric js download failed " + componentDTO
                                .componentKey);
                        // The path deleted here is built the same way as componentPath further
                        // down, so a rejected script is removed from the Doric cache.
                        FileUtils.deletePath(CacheManager.getInstance().getCacheDir(0,
                                "Doric", EnvironmentService.getInstance()
                                        .getVersion(), true).getPath()
                                + File.separator + componentDTO.componentKey);
                        Utils.mainExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (doricDownloaderCallBack != null) {
                                    doricDownloaderCallBack.failed(new Exception("read file error"));
                                }
                            }
                        });
                        return;
                    } else {
                        /** md5 校验成功 **/

                        new Reporter().reportTypedStatus(componentDTO.componentKey, componentDTO
                                .version, "0");
                        LogUtil.info("DoricDownloader", "doric js download success " + componentDTO
                                .componentKey);
                        // 下载成功，保存缓存
                        ComponentCacheData componentCacheData = new ComponentCacheData();
                        // name
                        componentCacheData.jsName = componentDTO.componentKey;
                        // local path
                        componentCacheData.cachePath = cachePath;
                        // The cache entry is keyed by component key and stores the local path,
                        // server version and project name and version, marked as not internal.
                        componentCacheData.version = componentDTO.version;
                        componentCacheData.isInternal = false;
                        componentCacheData.projectName = componentDTO.projectName;
                        componentCacheData.projectVersion = componentDTO.projectVersion;
                        DoricCacheHelper.saveComponentCacheData(componentCacheData.jsName,
                                componentCacheData);
                    }

                    // Only the verified branch reaches here, since the mismatch branch returns;
                    // the caller receives the script text, not a path.
                    Utils.mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debug("DoricDownloaderHelper downloadJsTask, " +
                                            "execute runnable callback. doricDownloaderCallBack: "
                                            + doricDownloaderCallBack +
                                            "" + "jsContent is null or empty: " + (jsContent == null
                                            || TextUtils.equals("",
                                            jsContent)));
                            if (doricDownloaderCallBack != null) {
                                doricDownloaderCallBack.success(jsContent);
                            }
                        }
                    });
                } else {
                    LogUtil.info("DoricDownloader", "doric js download failed " + componentDTO
                            .componentKey);
                    // An empty or unreadable file is handled like an MD5 mismatch: status "1",
                    // cache entry deleted, "read file error".
                    new Reporter().reportTypedStatus(componentDTO.componentKey, componentDTO
                                    .version,
                            "1");
                    FileUtils.deletePath(CacheManager.getInstance()
                            .getCacheDir(0,
                                    "Doric",
                                    EnvironmentService.getInstance()
                                            .getVersion(), true)
                            .getPath() + File.separator + componentDTO.componentKey);
                    Utils.mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (doricDownloaderCallBack != null) {
                                doricDownloaderCallBack.failed(new Exception("read file error"));
                            }
                        }
                    });
                }
            }
        };


        // The raw local version is compared, so a null local version against server "1" still
        // downloads, whereas downloadDoricFile would treat "1" as current.
        try {
            // 检测是否更新本地文件
            if (!TextUtils.equals(versionPath.version, componentDTO.version)) {
                // The Doric cache directory depends on EnvironmentService's version, so each
                // environment version gets its own script cache.
                String componentPath = CacheManager.getInstance()
                        .getCacheDir(0,
                                "Doric",
                                EnvironmentService.getInstance().getVersion(), true)
                        .getPath() + File.separator + componentDTO.componentKey;

                if (!TextUtils.isEmpty(componentDTO.componentKey) && !TextUtils.isEmpty
                        (componentDTO.version)) {
                    LogDevUtil.log("DoricDownloader", "start to download " + componentDTO
                            .componentKey);
                    BaseDownloadTask downloadTask = new BaseDownloadTask(componentDTO.url,
                            componentPath, componentDTO.version, downloadCallBack);
                    // Both branches delete the old file first; they differ only in whether
                    // DownloaderExecutor runs the task on its single thread or through execute2.
                    if (useSingleThread) {
                        FileUtils.deleteFile(new File(componentPath));
                        DownloaderExecutor.getInstance().executeOnSingleThread(downloadTask);
                    } else {
                        FileUtils.deleteFile(new File(componentPath));
                        DownloaderExecutor.getInstance().execute2(downloadTask);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** doric image cache **/
    public boolean isImageConfigCached(String name, String version) {
        // Image configs live per project: a versions subfolder holds one imageConfig.txt per
        // project version, and a caches subfolder holds the image files.
        String componentPath = CacheManager.getInstance().getCacheDir(
                0, "DoricRes", name, false).getPath();
        // For example, project version "2" leads to <project dir>/versions/2/imageConfig.txt.
        String versionPath = componentPath + File.separator + "versions" + File
                .separator + version;
        if (!FileUtils.isDirExists(versionPath)) {
            return false;
        }

        File imageConfigFile = new File(versionPath + File.separator +
                "imageConfig.txt");

        if (!FileUtils.isFileExists(imageConfigFile)) {
            return false;
        }
        String imageConfigStr = FileUtils.readFileToString(versionPath + File.separator + "imageConfig.txt");
        // An empty config file counts as not cached, so the caller will request and rewrite it.
        if (TextUtils.isEmpty(imageConfigStr)) {
            return false;
        }
        String imageCachePath = componentPath + File.separator + "caches";
        try {
            // The file is parsed with fastjson into ImageRes objects, so the keys written by
            // saveImageConfig must match ImageRes field names.
            List<DoricImageConfigResponse.ImageRes> imageRess = JSON
                    .parseObject(imageConfigStr, new TypeReference<ArrayList<DoricImageConfigResponse.ImageRes>>() {
                    });
            if (imageRess != null && imageRess.size() > 0) {
                // Even a cached config triggers downloadImages, which fetches only images missing
                // from assets and from the caches folder.
                downloadImages(name, imageCachePath, imageRess);
            }
        } catch (JSONException e) {
            // A parse failure is only printed, and the method still returns true, so the caller
            // does not request the config again.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Sends one request for several projects and handles each returned config, skipping projects
     * whose config is already on disk.
     */
    public void requestBatchImageConfig(DoricBatchImageConfigRequest request) {
        DoricApi.batchImageConfig(request).subscribe(new DisposableSubscriber() {
            @Override
            public void onNext(Object o) {
                // The reply is cast to a list of configs, so the endpoint must emit a List of
                // DoricImageConfigResponse.
                handleBatchResponse((List<DoricImageConfigResponse>) o);
            }

            private void handleBatchResponse(List<DoricImageConfigResponse> response) {
                for (DoricImageConfigResponse item : response) {
                    // The cached check is not passive: for a cached project it also starts any
                    // missing image downloads.
                    if (isImageConfigCached(item.projectName, item.projectVersion)) {
                        continue;
                    } else {
                        saveImageConfig(item);
                    }
                }

            }

            @Override
            public void onError(Throwable t) {
                // Failures are only reported as a warning; the call has no caller callback to
                // notify.
                Soraka.instance.reportWarningWithExt("YppDoricDownloadManager",
                        "YppDoricImageLoadBatchRequest", "接口请求失败", t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the image config for one project and hands the reply to saveImageConfig; errors are
     * only reported as a warning.
     */
    public final void requestImageConfig(DoricImageConfigRequest request) {
        DoricApi.imageConfig(request).subscribe(new DisposableSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((DoricImageConfigResponse) o);
            }

            private void handleResponse(DoricImageConfigResponse response) {
                saveImageConfig(response);

            }

            @Override
            public void onError(Throwable t) {
                Soraka.instance.reportWarningWithExt("YppDoricDownloadManager",
                        "YppDoricImageLoadRequest", "接口请求失败", t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Writes a project's image list to its versions folder and, only once the write succeeds,
     * downloads the images.
     */
    public void saveImageConfig(DoricImageConfigResponse response) {
        final List<DoricImageConfigResponse.ImageRes> imageObjects = response
                .imageRes;
        // A config without a project name, a project version or at least one image is ignored,
        // since the path and file contents depend on all three.
        if (TextUtils.isEmpty(response.projectName) || TextUtils.isEmpty(response.projectVersion)
                || imageObjects == null || imageObjects.size() < 1) {
            return;
        }

        // Each image is stored as an object with url, md5 and name, the same fields
        // isImageConfigCached reads back.
        JSONArray jsonArray = new JSONArray();
        for (DoricImageConfigResponse.ImageRes imageObject : imageObjects) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", imageObject.url);
                jsonObject.put("md5", imageObject.md5);
                jsonObject.put("name", imageObject.name);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        String imageCollectionString = jsonArray.toString();

        // The project directory comes from CacheManager with the "DoricRes" category and the
        // project name, the same call isImageConfigCached uses.
        String componentPath = CacheManager.getInstance()
                .getCacheDir(0,
                        "DoricRes",
                        response.projectName, false)
                .getPath();


        String versionPath = componentPath + File.separator + "versions"
                + File.separator + response.projectVersion;

        boolean save = FileUtils.writeStringToFile(imageCollectionString, versionPath, "imageConfig.txt", true);
        if (save) {
            String imageCachePath = componentPath + File.separator + "caches";
            downloadImages(response.projectName, imageCachePath, imageObjects);
        } else {
            // When the write fails, no images are downloaded and only an info event is reported.
            Soraka.instance.reportInfoWithExt("YppDoricDownloadManager",
                    "PreproccessImageConfig", "保存图片配置文件失败: 写文件失败");
        }
    }


    /**
     * Decides per image whether a download is needed and starts one task per image still missing,
     * with no caller callback.
     */
    public final void downloadImages(String projectName, String cachePath, List<DoricImageConfigResponse.ImageRes> imageList) {
        for (DoricImageConfigResponse.ImageRes image : imageList) {
            // Images bundled in assets under doricRes/<project>/<name> are compared by MD5; a
            // matching bundled copy means no download.
            String md5 = FileUtils.getAssetsFileMD5(EnvironmentService.getInstance().getContext(),
                    "doricRes" + File.separator + projectName + File.separator + image.name);
            if (!TextUtils.isEmpty(md5) && image.md5.equals(md5)) {
                continue;
            }

            // 防止图片错位重复下载
            String imageMd5Path = cachePath + File.separator + image.md5;
            // Cached images are looked up by their MD5 inside the caches folder, so two entries
            // with the same content share one file and are not fetched twice.
            if (FileUtils.isFileExists(new File(imageMd5Path))) {
                continue;
            }

            downloadImage(cachePath, image, null);
        }
    }

    /**
     * Starts one image download into cachePath and reports the outcome to the optional callback.
     */
    public void downloadImage(String cachePath, DoricImageConfigResponse.ImageRes image, DoricDownloader.DoricImageLoaderCallBack callBack) {
        LogDevUtil.log("DoricDownloader", "start to download " + image.name);
        // The image MD5 is passed where other tasks pass a version, and the existence check in
        // downloadImages looks for a file named by that MD5.
        BaseDownloadTask downloadTask = new BaseDownloadTask(image.url,
                cachePath, image.md5, new DownloaderCallBack() {
            @Override
            public void failed(Exception e) {
                LogDevUtil.log("DoricDownloader", "image download failed, " + e
                        .getMessage());
                LogDevUtil.log("DoricDownloader", "name = " + image.name
                        + "\nmd5 = " + image.md5 + "\nurl = " +
                        image.url);

                // Every image failure is reported as a warning, whether or not a callback was
                // supplied.
                Soraka.instance.reportWarningWithExt("YppDoricDownloadManager",
                        "DownloadImageWithProjectName", "下载图片失败", e
                        .getMessage());

                // The callback is called directly here, not through the main executor as on the
                // component and JavaScript paths.
                if (callBack != null) {
                    callBack.failed(e);
                }
            }


            @Override
            public void success(String imagePath) {
                LogDevUtil.log("DoricDownloader", "image download success");
                LogDevUtil.log("DoricDownloader", "path = " + imagePath);
                LogDevUtil.log("DoricDownloader", "name = " + image.name
                        + "\nmd5 = " + image.md5 + "\nurl = " +
                        image.url);

                if (callBack != null) {
                    LogDevUtil.log("DoricDownloader",
                            "realDownloadImageTask_success, DoricDownloader" +
                                    ".LOAD_IMAGE_FROM_LOCAL");
                    // "Local" tells the caller that the image is now served from the local file at
                    // imagePath.
                    callBack.success(imagePath, "Local");
                }
            }
        });
        // Image tasks always go through execute2; there is no single-thread option here.
        DownloaderExecutor.getInstance().execute2(downloadTask);
    }
}
