/*
 * Small helpers for the share flow: encoding a bitmap to PNG bytes, shrinking a size into a
 * 150-pixel box, downloading a URL to a file through Glide, and showing a toast when the target
 * client is not installed. Every method except convertString first asks PatchDispatcher and
 * returns its result when isSupported is set.
 */
package com.velvatra.share.share.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 分享的工具类
 */

public class Utils {

    public static final String NOINSTALLWECHAT = "检测到您手机未安装微信，暂不能分享。";
    public static final String NOINSTALLQQ = "检测到您手机未安装QQ，暂不能分享。";
    public static final String NOINSTALLWEIBO = "检测到您手机未安装微博，暂不能分享。";

    /**
     * 将bmp转换为PNG字节数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bmp, new Boolean(needRecycle)}, null, true, 16141, 0);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(11056);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Encoding must finish before the
        // optional recycle.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();

        try {
            // A failure closing the stream is only logged, because the bytes were already copied
            // out.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(11056);
        return result;
    }

    public static Bitmap createScaleBitmap(Bitmap bm, int bmWidth, int bmHeight) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bm, new Integer(bmWidth), new Integer(bmHeight)}, null, true, 16141, 1);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        AppMethodBeat.i(11058);
        if (bm != null && !bm.isRecycled()) {
            // The requested size, not the bitmap's own size, is used as is when both sides are at
            // most 150. Otherwise both sides are divided by the larger of their ratios to 150,
            // which keeps the aspect. Example: 600x300 gives scales 4 and 2, so the result is
            // 150x75.
            if (bmWidth <= 150 && bmHeight <= 150) {
                Bitmap scaled = Bitmap.createScaledBitmap(bm, bmWidth, bmHeight, true);
                AppMethodBeat.o(11058);
                return scaled;
            } else {
                float x = 150.0F;
                float y = 150.0F;
                float widthScale = 1.0F * (float) bmWidth / x;
                float heightScale = 1.0F * (float) bmHeight / y;
                float scale = Math.max(widthScale, heightScale);
                // The int cast truncates, so a side can come out one pixel short of the exact
                // scaled value.
                int width = (int) (bmWidth / scale);
                int height = (int) (bmHeight / scale);
                Bitmap scaled = Bitmap.createScaledBitmap(bm, width, height, true);
                AppMethodBeat.o(11058);
                return scaled;
            }
        } else {
            AppMethodBeat.o(11058);
            return null;
        }
    }

    /**
     * Blocks on the Glide future until the download finishes, so it must not run on the main
     * thread. Integer.MIN_VALUE for both sides is Glide's original-size value. Returns null for an
     * empty url or when the download throws.
     */
    @WorkerThread
    public static File getDownLoadFile(String url) {
        File file = null;
        PatchResult result = PatchDispatcher.dispatch(new Object[]{url}, null, true, 16141, 2);
        if (result.isSupported) {
            return (File) result.result;
        }
        AppMethodBeat.i(11060);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(11060);
            return null;
        }

        try {
            file = (File) Glide.with(EnvironmentService.getInstance().getContext()).downloadOnly().load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(11060);
        return file;
    }

    /**
     * 处理没有安装指定客户端
     *
     * @param channel 渠道
     */
    public static void handleNoInstallClient(String channel) {
        if (PatchDispatcher.dispatch(new Object[]{channel}, null, true, 16141, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(11062);
        // A null or empty channel shows nothing. The string switch below would throw on null, so
        // this check must stay first.
        if (!TextUtils.isEmpty(channel)) {
            int clientType;
            // Only the QQ friends, QQ zone, WeChat friends and Weibo keys map to a client type.
            // Any other key, including the WeChat moments key, falls to -1 and shows no toast.
            switch (channel) {
                case "qqFriends":
                    clientType = 0;
                    break;
                case "qqZone":
                    clientType = 2;
                    break;
                case "wechatFriends":
                    clientType = 3;
                    break;
                case "sinaWeibo":
                    clientType = 1;
                    break;
                default:
                    clientType = -1;
            }

            switch (clientType) {
                case 0:
                case 2:
                    LuxToast.showToast("检测到您手机未安装QQ，暂不能分享。");
                    break;
                case 1:
                    LuxToast.showToast("检测到您手机未安装微博，暂不能分享。");
                    break;
                case 3:
                    LuxToast.showToast("检测到您手机未安装微信，暂不能分享。");
                    break;
                default:
                    break;
            }
        }

        AppMethodBeat.o(11062);
    }

    public static String convertString(String value) {
        // Maps null to an empty string and returns any other value unchanged.
        return value == null ? "" : value;
    }
}
