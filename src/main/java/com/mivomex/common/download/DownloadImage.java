/*
 * Loads the image at a url into a Bitmap with Glide, inserts it into the MediaStore images
 * collection once it is ready, then shows a toast for success or failure. Bad input, a failed load
 * and a failed insert all end in the same failure toast.
 */
package com.mivomex.common.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivomex.common.toastview.ToastUtil;

/**
 * Saves the image at a url to the phone's gallery and says how it went.
 */
public class DownloadImage {

    public void download(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            ToastUtil.showToast("保存失败");
            return;
        }
        // The application context is used for both the load and the save, so the request does not
        // hang on the passed activity, which may be gone by the time the callback runs.
        final Context appContext = context.getApplicationContext();
        Glide.with(appContext).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                String saved = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), null);
                // insertImage returns the new item's uri as a string, or null when the insert
                // fails.
                ToastUtil.showToast(saved == null ? "保存失败" : "已保存到相册");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtil.showToast("保存失败");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
