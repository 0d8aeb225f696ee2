/*
 * Supplies image bytes for a Doric page. fetchRaw splits the identifier into a context id and an
 * image name, then looks up that context to get a script name. It then either downloads the image
 * from the dev server or asks DoricDownloader for a path. loadAppLocalResource turns that path
 * into bytes from a file or from the app's assets. Every outcome goes through the returned
 * AsyncResult and may arrive after fetchRaw has returned.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.Soraka;
import com.velvatra.android.doricdownload.DoricDownloader;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.LogDevUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import pub.doric.DoricContext;
import pub.doric.DoricContextManager;
import pub.doric.async.AsyncResult;
import pub.doric.devkit.DoricDev;
import pub.doric.resource.DoricResource;

public class YPPDoricLocalResource extends DoricResource {

    public YPPDoricLocalResource(DoricContext doricContext, String identifier) {
        super(doricContext, identifier);
    }

    /**
     * Joins a script name and an image name with ';', so ("home.js", "bg.png") gives
     * "home.js;bg.png".
     */
    public static String getSpliceAlias(String jsName, String imageName) {
        return String.format("%s;%s", jsName, imageName);
    }

    /**
     * Keeps everything after the first '/' as the short name and appends the full URL, so
     * "pages/home.js" gives "home.js;pages/home.js". With no '/', indexOf returns -1, so the whole
     * string appears twice.
     */
    public static String getSpliceAlias(String doricUrl) {
        return String.format("%s;%s", doricUrl.substring(doricUrl.indexOf("/") + 1), doricUrl);
    }

    /**
     * Asks DoricDownloader where the image lives and completes result from its callback. The type
     * passed to success decides whether path is a file path or an asset path.
     */
    private void loadAppLocalResource(String jsName, String imageName, AsyncResult<byte[]> result) {
        DoricDownloader.getInstance(EnvironmentService.getInstance().getContext()).getDoricImagePath(jsName, imageName,
                new DoricDownloader.DoricImageLoaderCallBack() {

                    @Override
                    public void failed(Exception e) {
                        // The error is set before the message check, so the caller is answered
                        // even when the message is empty and nothing is logged or reported.
                        result.setError(e);
                        String errorTip = e.getMessage();
                        if (!TextUtils.isEmpty(errorTip)) {
                            LogDevUtil.log("DoricDownloader", "加载图片失败: " + errorTip);
                            Soraka.instance.reportErrorWithContent("YppDoricDownloadManager", "LoadImage", "加载图片失败", errorTip);
                        }
                    }

                    @Override
                    public void success(String path, String type) {
                        // Any type other than "Local" or "Assets" leaves result untouched.
                        if ("Local".equals(type)) {
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(path);
                                int len = fis.available();
                                byte[] data = new byte[len];
                                fis.read(data);
                                result.setResult(data);
                            } catch (Exception e) {
                                result.setError(e);
                                String errorTip = e.getMessage();
                                if (!TextUtils.isEmpty(errorTip)) {
                                    LogDevUtil.log("DoricDownloader", "加载本地图片IO异常: " + errorTip);
                                    Soraka.instance.reportErrorWithContent("YppDoricDownloadManager", "LoadImage", "加载本地图片IO异常", errorTip);
                                }
                            } finally {
                                try {
                                    if (fis != null)
                                        fis.close();
                                } catch (IOException ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        } else if ("Assets".equals(type)) {
                            InputStream inputStream = null;
                            try {
                                // Opens path relative to the app's assets, using this resource's
                                // own context rather than the one looked up in fetchRaw.
                                inputStream = doricContext.getContext()
                                        .getAssets()
                                        .open(path);
                                int len = inputStream.available();
                                byte[] data = new byte[len];
                                inputStream.read(data);
                                result.setResult(data);
                            } catch (IOException e) {
                                result.setError(e);
                                String errorTip = e.getMessage();
                                if (!TextUtils.isEmpty(errorTip)) {
                                    LogDevUtil.log("DoricDownloader", "加载内置图片IO异常: " + errorTip);
                                    Soraka.instance.reportErrorWithContent("YppDoricDownloadManager", "LoadImage", "加载内置图片IO异常", errorTip);
                                }
                            } finally {
                                try {
                                    if (inputStream != null)
                                        inputStream.close();
                                } catch (IOException ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public AsyncResult<byte[]> fetchRaw() {
        AsyncResult<byte[]> result = new AsyncResult<>();
        // A null identifier, a split that does not give exactly two parts, or an unknown context
        // id all return result with neither a value nor an error set.
        if (identifier == null) return result;
        // Expects "contextId#_#imageName", so "12#_#bg.png" gives context id "12" and image
        // "bg.png", while "12#_#a#_#b" gives three parts and is rejected.
        String[] names = identifier.split("#_#");
        if (names.length != 2) return result;
        String contextId = names[0];
        String imageName = names[1];
        DoricContext context = DoricContextManager.getContext(contextId);
        if (context == null) {
            return result;
        }
        // Uses the last ';'-separated segment of the context's source as the script name, so
        // "home.js;pages/home.js" gives "pages/home.js". A source with no ';' is used whole.
        String[] pathSegments = context.getSource().split(";");
        String jsName = pathSegments[pathSegments.length - 1];
        // In dev mode the image is requested from the dev machine's IP on port 7778 under
        // assets/doricRes, bypassing the downloader.
        if (DoricDev.getInstance().isInDevMode()) {
            String url = String.format(
                    "http://%s:7778/assets/doricRes/%s",
                    DoricDev.getInstance().getIP(), imageName
            );
            HttpClient
                    .getInstance()
                    .okHttpClient
                    .newCall(new Request.Builder().url(url).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            // A transport failure ends with an error and does not fall back to the
                            // local lookup.
                            result.setError(e);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) {
                            try {
                                if (response.code() == 200) {
                                    byte[] data = response.body().bytes();
                                    result.setResult(data);
                                } else {
                                    // Any non-200 status falls back to the same lookup used
                                    // outside dev mode.
                                    loadAppLocalResource(jsName, imageName, result);
                                }
                            } catch (Exception e) {
                                result.setError(e);
                            } finally {
                                // Closing in finally releases the response whether the body was
                                // read, the fallback ran, or an exception was thrown.
                                response.close();
                            }
                        }
                    });
        } else {
            loadAppLocalResource(jsName, imageName, result);
        }
        return result;
    }
}
