/*
 * Saves a bitmap to a file path as a JPEG at quality 100 and reports the outcome to an
 * OnSaveImageListener on the main thread. saveBitmap does the writing on the calling thread, then
 * posts one of the three notify methods through a main-looper Handler. The showIndex flag on the
 * shared SelectionSpec picks which success path is used: a media store URI string, or a file URI
 * built from the path.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.crop.BitmapLoadUtils;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.listener.OnSaveImageListener;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.OutputStream;

public class SaveImageHelper {
    public static void notifyUriSaved(String str, OnSaveImageListener onSaveImageListener, float f) {
        if (PatchDispatcher.dispatch(new Object[]{str, onSaveImageListener, new Float(f)}, null, true, 14673, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(7618);
        if (str != null) {
            // A null string, which insertImage returns when the media store did not store the
            // image, results in no callback of any kind.
            onSaveImageListener.onImageSaved(Uri.parse(str), f);
        }
        AppMethodBeat.o(7618);
    }

    public static void notifyFileSaved(String str, OnSaveImageListener onSaveImageListener, float f) {
        if (PatchDispatcher.dispatch(new Object[]{str, onSaveImageListener, new Float(f)}, null, true, 14673, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(7617);
        onSaveImageListener.onImageSaved(Uri.fromFile(new File(str)), f);
        AppMethodBeat.o(7617);
    }

    public static void notifySaveFailed(OnSaveImageListener onSaveImageListener, Exception exc) {
        if (PatchDispatcher.dispatch(new Object[]{onSaveImageListener, exc}, null, true, 14673, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(7616);
        onSaveImageListener.onSaveError(exc);
        AppMethodBeat.o(7616);
    }

    /**
     * With no context or an empty path the method returns at once and posts nothing. A null
     * listener is allowed and only suppresses the posted callbacks.
     */
    public static void saveBitmap(@NonNull Bitmap bitmap, float f, String outputPath, OnSaveImageListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{bitmap, new Float(f), outputPath, listener}, null, true, 14673, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7615);
        Context context = EnvironmentService.getInstance().getContext();
        if (context != null && !TextUtils.isEmpty(outputPath)) {
            OutputStream outputStream = null;
            File file = new File(outputPath);
            try {
                outputStream = context.getContentResolver().openOutputStream(Uri.fromFile(file));
                // A recycled bitmap ends the call here with no callback, and the finally block
                // still closes the stream that was already opened.
                if (bitmap.isRecycled()) {
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                boolean showIndex = SelectionSpec.getInstance().showIndex;
                // Both branches recycle the bitmap after it is written, so the caller must not use
                // it once saveBitmap has returned without an error.
                if (showIndex) {
                    // Also register the saved file with the system media store
                    String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(),
                            file.getName(), (String) null);
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.fromFile(new File(file.getPath()))));
                    bitmap.recycle();
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).post(() -> notifyUriSaved(insertImage, listener, f));
                    }
                } else {
                    bitmap.recycle();
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).post(() -> notifyFileSaved(outputPath, listener, f));
                    }
                }
            } catch (Exception exc) {
                // Exceptions from opening, compressing or inserting all land here, and the bitmap
                // is not recycled on this path.
                exc.printStackTrace();
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(() -> notifySaveFailed(listener, exc));
                }
            } finally {
                // Runs for every exit from the try, so the stream is closed and the trace exit is
                // recorded once per call. The trailing call below covers only the no-context or
                // empty-path case.
                BitmapLoadUtils.closeQuietly(outputStream);
                AppMethodBeat.o(7615);
            }
            return;
        }
        AppMethodBeat.o(7615);
    }
}
