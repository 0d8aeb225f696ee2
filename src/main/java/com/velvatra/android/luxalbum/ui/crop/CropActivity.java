/*
 * Runs a full-screen crop screen. It reads an image Uri from the launching Intent, taken from an
 * AlbumItem extra or a plain Uri extra, and loads it asynchronously into PhotoCropView with a
 * temporary cache JPEG as the output target. On confirm it crops, saves and returns the output
 * Uri, its file path, the input Uri string and the zoom through setResult. Every method except
 * needFullScreen first asks PatchDispatcher, and when the result is supported it returns that
 * result and skips its own body. Crop settings come from the shared SelectionSpec singleton, whose
 * zoomScale this screen can also overwrite.
 */
package com.velvatra.android.luxalbum.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.crop.BitmapLoadCallback;
import com.velvatra.android.luxalbum.crop.BitmapLoadUtils;
import com.velvatra.android.luxalbum.crop.PhotoCropView;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.listener.OnSaveImageListener;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.PathUtils;
import com.velvatra.android.luxalbum.utils.Utils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import java.io.File;

public class CropActivity extends BaseAppCompatActivity {

    @BindView(R2.id.crop_view)
    PhotoCropView photoCropView;

    @BindView(R2.id.view_cancel)
    View ivCancel;
    @BindView(R2.id.iv_rotate)
    ImageView ivRotate;
    @BindView(R2.id.view_rotate)
    View viewRotate;
    @BindView(R2.id.view_confirm)
    View ivConfirm;
    @BindView(R2.id.tv_reset)
    TextView tvReset;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.placeview)
    View placeview;

    /**
     * Set only in onBitmapLoaded, so all three stay null until the asynchronous load succeeds;
     * loadedImageName holds the loader's output path and is what saveCroppedImage hands to the
     * crop view as its destination.
     */
    public String loadedImagePath;
    public String loadedImageName;
    public String inputPath;


    @Override
    public int getLayoutId() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14631, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(6493);
        // The fullscreen window flag is applied as a side effect of asking for the layout id, so a
        // supported patch result skips it as well.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int i = R.layout.luxalbum_activity_crop;
        AppMethodBeat.o(6493);
        return i;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14631, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6498);
        super.initView();
        // The spacer view takes the status bar height, so the controls below it are pushed clear
        // of the status bar area in the fullscreen window.
        ViewGroup.LayoutParams params = placeview.getLayoutParams();
        params.height = LuxStatusBarHelper.getStatusBarHeight(this);
        placeview.setLayoutParams(params);
        // Only starts the load; the bitmap arrives later through the callback in loadIntentImage.
        loadIntentImage(getIntent());
        bindClickListeners();
        // The crop view reports a changed flag through this delegate, which drives the reset
        // button's enabled state.
        photoCropView.setDelegate(this::updateResetEnabled);
        // The rotate button and its icon are shown only when enableCrop is set, and hidden without
        // reserving space otherwise.
        if (SelectionSpec.getInstance().enableCrop) {
            viewRotate.setVisibility(View.VISIBLE);
            ivRotate.setVisibility(View.VISIBLE);
        } else {
            viewRotate.setVisibility(View.GONE);
            ivRotate.setVisibility(View.GONE);

        }
        // setShadowBitmap is called only when a placeholder bitmap exists.
        if (SelectionSpec.getInstance().placeholderBitmap != null) {
            photoCropView.setShadowBitmap(SelectionSpec.getInstance().placeholderBitmap);
        }
        tvTip.setText(SelectionSpec.getInstance().placeholderText);
        AppMethodBeat.o(6498);
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    public final void bindClickListeners() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14631, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6501);
        viewRotate.setOnClickListener(this::onRotateClick);
        ivCancel.setOnClickListener(this::onCancelClick);
        ivConfirm.setOnClickListener(this::onConfirmClick);
        tvReset.setOnClickListener(this::onResetClick);
        AppMethodBeat.o(6501);
    }

    private void onRotateClick(final View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14631, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(6516);
        // The rotate control calls fitToView on the crop view rather than a rotation call.
        photoCropView.fitToView();
        AppMethodBeat.o(6516);
    }

    private void onCancelClick(final View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14631, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(6514);
        finish();
        AppMethodBeat.o(6514);
    }

    private void onConfirmClick(final View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14631, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(6513);
        saveCroppedImage();
        AppMethodBeat.o(6513);
    }

    private void onResetClick(final View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14631, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(6511);
        // Reset clears the crop view's current edits.
        photoCropView.clear();
        AppMethodBeat.o(6511);
    }

    public final void loadIntentImage(Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{intent}, this, false, 14631, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6509);
        // getFloatExtra returns 0 when the extra is absent, so 0 means "not given" and leaves
        // zoomScale unchanged; for example, a crop_ratio of 1.5 sets zoomScale to 1.5, and a ratio
        // of exactly 0 can never be applied.
        if (intent.getFloatExtra("crop_ratio", 0) != 0) {
            SelectionSpec.getInstance().zoomScale =
                    intent.getFloatExtra("crop_ratio", 0);
        }
        Uri input;
        // An AlbumItem extra takes precedence over input_uri; when neither is present, input is
        // null.
        if (intent.getParcelableExtra("input_albumitem") == null) {
            input = (Uri) intent.getParcelableExtra("input_uri");
        } else {
            input = ((AlbumItem) intent.
                    getParcelableExtra("input_albumitem")).getUri();
        }
        // A fresh cache file Uri is created for every load and passed to the loader as its output
        // target.
        Uri output = createCropOutputUri();
        // Effectively final copy so the anonymous callback can capture the input Uri.
        Uri inputUri = input;
        BitmapLoadUtils.loadBitmap(EnvironmentService.getInstance().getContext(),
                input, output, new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                        if (PatchDispatcher.dispatch(new Object[]{bitmap, imageInputPath, imageOutputPath}, this, false, 14630, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6484);
                        loadedImagePath = imageInputPath;
                        loadedImageName = imageOutputPath;
                        inputPath = inputUri.toString();
                        showBitmap(bitmap);
                        AppMethodBeat.o(6484);
                    }

                    @Override
                    public void onFailure(@NonNull Exception bitmapWorkerException) {
                        if (PatchDispatcher.dispatch(new Object[]{bitmapWorkerException}, this, false, 14630, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6486);
                        // Failure is only logged; the crop view gets no bitmap and the activity
                        // stays open.
                        Log.e(className, "onFailure: setImageUri", bitmapWorkerException);
                        AppMethodBeat.o(6486);
                    }
                });
        AppMethodBeat.o(6509);
    }

    public final void showBitmap(Bitmap bitmap) {
        if (PatchDispatcher.dispatch(new Object[]{bitmap}, this, false, 14631, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(6510);
        // After the bitmap is set, reset and restore run on the crop view, and visibility and
        // alpha are forced to fully shown in between.
        photoCropView.setBitmap(bitmap,0, true,true);
        // The crop mask can be moved only when multi-select is enabled.
        photoCropView.setCanMoveMask(SelectionSpec.getInstance().enableMultiSelect);
        photoCropView.reset();
        photoCropView.setVisibility(View.VISIBLE);
        photoCropView.setAlpha(1f);
        photoCropView.restore();
        AppMethodBeat.o(6510);
    }

    public final void saveCroppedImage() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14631, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6504);
        photoCropView.cropAndSaveImage(loadedImageName, new OnSaveImageListener() {
            @Override
            public void onImageSaved(Uri uri, float zoom) {
                if (PatchDispatcher.dispatch(new Object[]{uri, zoom}, this, false, 14629, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6476);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("output_uri", uri);
                // A non-null Uri yields real paths and the reported zoom; a null Uri is reported
                // and yields empty paths with scale 1.
                if (uri != null) {
                    bundle.putString("output_path", PathUtils.getPath(EnvironmentService.getInstance().getContext(), uri));
                    // A null inputPath, meaning the load callback never ran, becomes an empty
                    // string.
                    bundle.putString("input_path", inputPath != null ? inputPath : "");
                    bundle.putFloat("image_crop_scale", zoom);

                } else {
                    Utils.reportException("裁剪异常,uri is null", "");
                    bundle.putString("output_path", "");
                    bundle.putString("input_path", "");
                    bundle.putFloat("image_crop_scale", 1f);
                }
                intent.putExtras(bundle);
                // RESULT_OK is set in both branches, so a caller must check output_uri or
                // output_path to detect a failed crop.
                setResult(RESULT_OK, intent);
                finish();
                AppMethodBeat.o(6476);
            }

            @Override
            public void onSaveError(Exception e) {
                if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 14629, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(6478);
                // On a save error only the message is logged; no result is set and the activity
                // does not finish.
                Log.e(className, "onError: " + e.getMessage());
                AppMethodBeat.o(6478);
            }
        });
        AppMethodBeat.o(6504);
    }

    public final Uri createCropOutputUri() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14631, 4);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        AppMethodBeat.i(6506);
        // The file name is the millisecond clock time, as in imagecrop<millis>.jpg, so two calls
        // in the same millisecond produce the same name.
        String destinationFileName = "imagecrop" + System.currentTimeMillis() + ".jpg";
        String rootDir = getCacheDir().getPath() + File.separator + "tmpcrop";
        File root = new File(rootDir);
        // The tmpcrop folder under the app cache dir is created on demand; the return value of
        // mkdirs is not checked.
        if (!root.exists()) {
            root.mkdirs();
        }
        File tmpFile = new File(root, destinationFileName);
        // Only a file Uri is built here; the file itself is not created by this method.
        Uri uri = Uri.fromFile(tmpFile);
        AppMethodBeat.o(6506);
        return uri;
    }

    /**
     * enable/disable reset button
     */
    private void updateResetEnabled(boolean hasChanged) {
        if (PatchDispatcher.dispatch(new Object[]{hasChanged}, this, false, 14631, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(6518);
        // The reset button is enabled exactly when the delegate reports false and disabled when it
        // reports true.
        tvReset.setEnabled(!hasChanged);
        AppMethodBeat.o(6518);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{hasFocus}, this, false, 14631, 12).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // The trace call runs after the superclass has handled the focus change.
        AppMethodBeat.at(this,hasFocus);
    }
}
