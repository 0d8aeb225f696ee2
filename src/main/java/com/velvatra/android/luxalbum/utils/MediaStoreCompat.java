/*
 * Prepares a new JPEG file, shares it through the FileProvider authority from the CaptureStrategy,
 * and starts the camera app to write into it. setCaptureStrategy must be called before
 * dispatchCaptureIntent, which returns without action while no strategy is set. The file's path
 * and uri are kept in fields so that, once the camera returns, the caller can read them through
 * the getters.
 */
package com.velvatra.android.luxalbum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velvatra.android.luxalbum.helper.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Starts the camera to take a photo into a new file that the capture strategy's FileProvider
 * shares, and remembers that file's uri for the result.
 */
public class MediaStoreCompat {

    private final Activity activity;
    @Nullable
    private final Fragment fragment;
    /**
     * Supplies the FileProvider authority, whether the file goes to public or app-specific
     * pictures storage, and an optional subfolder.
     */
    private CaptureStrategy captureStrategy;
    private Uri currentPhotoUri;
    private String currentPhotoPath;

    public MediaStoreCompat(Activity activity, @Nullable Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
    }

    /**
     * Starts the camera for requestCode, from the fragment when there is one; does nothing when no
     * camera app or no file can be made.
     */
    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing starts when no installed app handles ACTION_IMAGE_CAPTURE, or when no strategy
        // is set.
        if (captureIntent.resolveActivity(context.getPackageManager()) == null || captureStrategy == null) {
            return;
        }
        File photoFile;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            return;
        }
        // Both fields are set before the camera starts, because the result arrives later and only
        // these fields name the file that was written.
        currentPhotoPath = photoFile.getAbsolutePath();
        currentPhotoUri = FileProvider.getUriForFile(activity, captureStrategy.authority, photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        // The grant flags let the camera app write the photo to the FileProvider uri and read it.
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting from the fragment makes the result arrive in the fragment's onActivityResult
        // rather than only the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(captureIntent, requestCode);
        } else {
            activity.startActivityForResult(captureIntent, requestCode);
        }
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = String.format("JPEG_%s.jpg", timeStamp);
        File storageDir;
        // isPublic picks the shared Pictures directory; otherwise the app's own external Pictures
        // directory is used.
        if (captureStrategy.isPublic) {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (captureStrategy.directory != null) {
            storageDir = new File(storageDir, captureStrategy.directory);
        }
        // A directory that neither exists nor can be created aborts with IOException, which
        // dispatchCaptureIntent turns into a silent return.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("cannot create " + storageDir);
        }
        return new File(storageDir, imageFileName);
    }

    public Uri getCurrentPhotoUri() {
        return currentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
