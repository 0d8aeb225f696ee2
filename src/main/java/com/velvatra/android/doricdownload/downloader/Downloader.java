/*
 * Downloads one URL with a synchronous OkHttp call on whichever thread runs it, after the caller
 * fills the public fields. Bytes go to an underscore-prefixed sibling file that is renamed to the
 * target name only after the read loop ends, so an unfinished copy never carries the target name.
 * Results reach callback on the main thread through Utils.mainExecutor, and a null callback skips
 * every notification.
 */
package com.velvatra.android.doricdownload.downloader;

import com.velvatra.android.doricdownload.downloader.download.Utils;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.util.base.LogDevUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class Downloader implements Runnable {

    public String url;
    public String dirPath;
    public String fileName;
    public OkHttpClient client;
    public DownloaderCallBack callback;

    @Override
    public void run() {
        //1.创建两个文件，其中一个为临时文件
        File destFile = new File(dirPath + fileName);
        File tempFile = new File(dirPath + "_" + fileName);

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            FileUtils.prepareFile(tempFile);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();//同步请求
            ResponseBody body = response.body();
            // Only a 200 response with a body is written; any other status falls through to close
            // the response and report a network error.
            if (body != null && response.code() == 200) {
                is = body.byteStream();//获得输入流
                fos = new FileOutputStream(tempFile);
                byte[] buff = new byte[8192];
                int len = 0;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((len = is.read(buff)) > 0) {
                    fos.write(buff, 0, len);
                }
                fos.flush();
                //将临时文件改名为目标文件
                tempFile.renameTo(destFile);

                if (callback != null) {
                    LogDevUtil.log("DoricDownloader", "download file success callback");
                    Utils.mainExecutor.execute(() -> notifySuccess(destFile));
                }
                return;
            }
            Util.closeQuietly(response);
            if (callback != null) {
                Utils.mainExecutor.execute(this::notifyNetworkError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogDevUtil.log("DoricDownloader", "download file exception");
            //删除临时文件
            FileUtils.deleteFile(tempFile);
            if (callback != null) {
                Utils.mainExecutor.execute(() -> notifyFailure(e));
            }
        } finally {
            Util.closeQuietly(is);
            Util.closeQuietly(fos);
        }
    }

    private void notifyFailure(Exception e) {
        callback.failed(e);
    }

    private void notifySuccess(File destFile) {
        callback.success(destFile.getPath());
    }

    private void notifyNetworkError() {
        callback.failed(new Exception("network exception"));
    }
}
