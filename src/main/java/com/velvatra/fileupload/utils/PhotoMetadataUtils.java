/*
 * Reads the width, height and rotation of local images and videos into MediaInfo objects. For
 * images, BitmapFactory decodes only the bounds, and the rotation comes from the EXIF orientation
 * tag. Videos are read through MediaMetadataRetriever. getVideoMediaInfo returns null when
 * dimensions are missing, and getVideoInfoCopy wraps it so that its own body never returns null.
 * Each public method first calls PatchDispatcher and returns that result when isSupported is set;
 * otherwise it runs its own body between paired AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.velvatra.fileupload.utils;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.repository.model.MediaInfo;

import java.io.File;
import java.io.FileInputStream;

public class PhotoMetadataUtils {

    /**
     * 查找路径信息
     * <p>
     * 1.图片获取width/height
     * 2.图片获取exif中的旋转角度
     *
     * @param path 原始路径
     * @return MediaInfo
     */
    public static MediaInfo getMediaInfo(@Nullable String path) {
        // When the dispatch reports isSupported, its result replaces everything below, so neither
        // the tracing nor the decoding runs.
        PatchResult r=PatchDispatcher.dispatch(new Object[]{path},null,true,0x427B,1);
        if(r.isSupported){ return (MediaInfo)r.result; }
        AppMethodBeat.i(0x7C9C);
        MediaInfo info = new MediaInfo();
        // Rotation is read first and is set even when the file fails the readability check below,
        // because getExifRotation does its own path checks.
        info.rotation = getExifRotation(path);
        if (UploadUtils.isReadableFile(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding only the bounds fills outWidth and outHeight without allocating pixel
            // memory, and decodeFile then returns null, so its return value is ignored.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // These are the stored dimensions, not swapped for rotation: a 4000x3000 photo tagged
            // ROTATE_90 yields width 4000, height 3000 and rotation 90. If decoding fails,
            // BitmapFactory reports -1 here.
            info.width = options.outWidth;
            info.height = options.outHeight;
        }
        AppMethodBeat.o(0x7C9C);
        return info;
    }

    /**
     * 获取旋转角度
     *
     * @param filePath 原始路径
     * @return rotation
     */
    public static int getExifRotation(@Nullable String filePath) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{filePath},null,true,0x427B,0);
        if(r.isSupported){ return ((Integer)r.result).intValue(); }
        AppMethodBeat.i(0x7C9A);
        int rotate = 0;
        try {
            // A null or empty path returns 0 before any File is created.
            if (TextUtils.isEmpty(filePath)) {
                AppMethodBeat.o(0x7C9A);
                return rotate;
            }
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                try (FileInputStream inputStream = new FileInputStream(imageFile)) {
                    ExifInterface exif = new ExifInterface(inputStream);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    // Only the three pure rotations map to degrees. NORMAL, which is also the
                    // default when the tag is absent, and the mirrored or transposed orientations
                    // all leave rotate at 0.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A read failure is printed, and the method returns the rotation assigned so far,
            // normally 0.
            e.printStackTrace();
        }

        AppMethodBeat.o(0x7C9A);
        return rotate;
    }

    /**
     * 获取RealPath视频信息
     *
     * @param realPath 原始路径
     * @return MediaInfo
     */
    public static MediaInfo getVideoMediaInfo(String realPath) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{realPath},null,true,0x427B,3);
        if(r.isSupported){ return (MediaInfo)r.result; }
        AppMethodBeat.i(0x7C9F);
        // The retriever is released in the finally block whether or not reading succeeds, and any
        // failure during release is swallowed.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String width = null;
        String height = null;
        String rotation = null;
        try {
            retriever.setDataSource(realPath);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); //宽
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);//视频角度
        } catch (Exception ex) {
            // 读取失败时按缺失的元数据处理
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        // A missing width or height, or one that parses to zero or less, returns null instead of a
        // partial MediaInfo. This also covers read failures, which leave all three strings null.
        if (width == null) {
            AppMethodBeat.o(0x7C9F);
            return null;
        }
        int w = Integer.parseInt(width);
        if (w <= 0) {
            AppMethodBeat.o(0x7C9F);
            return null;
        }
        if (height == null) {
            AppMethodBeat.o(0x7C9F);
            return null;
        }
        int h = Integer.parseInt(height);
        if (h <= 0) {
            AppMethodBeat.o(0x7C9F);
            return null;
        }
        int degrees = 0;
        // Rotation is optional: null, or any value other than 0, 90, 180 or 270, gives 0. For
        // example, 45 becomes 0 while 270 is kept.
        if (rotation != null) {
            int rotationInt = Integer.parseInt(rotation);
            if (rotationInt == 0 || rotationInt == 90 || rotationInt == 180 || rotationInt == 270) {
                degrees = rotationInt;
            }
        }
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.width = w;
        mediaInfo.height = h;
        mediaInfo.rotation = degrees;
        AppMethodBeat.o(0x7C9F);
        return mediaInfo;
    }

    /**
     * 获取原始路径的视频信息
     *
     * @param filePath 原始路径
     * @return MediaInfo
     */
    public static MediaInfo getVideoInfoCopy(@Nullable String filePath) {
        PatchResult r=PatchDispatcher.dispatch(new Object[]{filePath},null,true,0x427B,2);
        if(r.isSupported){ return (MediaInfo)r.result; }
        AppMethodBeat.i(0x7C9E);
        // A new MediaInfo is returned even for an empty path or when getVideoMediaInfo returns
        // null; the three fields are copied only when metadata was found.
        MediaInfo mediaInfo = new MediaInfo();
        if (!TextUtils.isEmpty(filePath)) {
            MediaInfo tmpMediaInfo = getVideoMediaInfo(filePath);
            if (tmpMediaInfo != null) {
                mediaInfo.width = tmpMediaInfo.width;
                mediaInfo.height = tmpMediaInfo.height;
                mediaInfo.rotation = tmpMediaInfo.rotation;
            }
        }
        AppMethodBeat.o(0x7C9E);
        return mediaInfo;
    }

}
