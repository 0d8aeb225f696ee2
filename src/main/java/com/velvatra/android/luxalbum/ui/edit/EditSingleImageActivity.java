/*
 * Full-screen viewer for one image given by file path, with back and delete actions. initView
 * reads the path from the pathExtraKey extra, loads it with Glide into the photo view sized to the
 * screen width, and wires both the delete icon and the delete text to finishWithDeleteResult.
 * Deleting finishes with resultCode and a "path" extra, while back finishes without setting a
 * result, so the caller sees Android's default cancelled result.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.utils.PhotoMetadataUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

public class EditSingleImageActivity extends BaseAppCompatActivity {
    /**
     * Extra key callers use to pass the image path; initView reads it with getStringExtra.
     */
    public static String pathExtraKey = "extra_path";
    /**
     * Result code set only by the delete actions; the back paths leave the result unset.
     */
    public static int resultCode = 66;
    @BindView(R2.id.photoView)
    LuxPhotoView photoView;
    @BindView(R2.id.ivDelete)
    ImageView ivDelete;
    @BindView(R2.id.tvDelete)
    TextView tvDelete;

    @Override
    public boolean needFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_activity_image_edit2;
    }

    @Override
    public boolean statusBarLightModel() {
        return false;
    }

    /**
     * The toolbar back item closes the screen without setting a result.
     */
    private void onBackClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14641, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(6612);
        finishActivity();
        AppMethodBeat.o(6612);
    }

    /**
     * The icon and text delete handlers both end in finishWithDeleteResult, so the two controls
     * behave the same.
     */
    private void onIconDeleteClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14641, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(6611);
        finishWithDeleteResult();
        AppMethodBeat.o(6611);
    }

    private void onTextDeleteClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14641, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6610);
        finishWithDeleteResult();
        AppMethodBeat.o(6610);
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14641, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6605);
        LuxToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setDefaultTitle("iconfont/yuer_iconfont.ttf")
                .addLeftItem(new ToolbarItem(1, R.string.luxalbum_iconfont_back).setOnClickListener(EditSingleImageActivity.this::onBackClicked));
        toolbar.setImmersive(true).setImmersionType(1);

        // The target height is the screen width divided by the image's aspect ratio from
        // PhotoMetadataUtils, for example a 1080-pixel screen width and a ratio of 1.5 give 1080
        // by 720; the int cast drops any fraction.
        String path = getIntent().getStringExtra(pathExtraKey);
        // ARGB_8888 asks for full-colour decoding, HIGH priority puts this load ahead of
        // lower-priority requests, and fitCenter scales the bitmap to fit within the target size
        // without cropping.
        Glide.with(this)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions().override(LuxScreenUtil.getScreenWidth(), (int) (LuxScreenUtil.getScreenWidth() / PhotoMetadataUtils.getAspectRatio(path, this)))
                        .format(DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH).fitCenter())
                .into(photoView);
        ivDelete.setOnClickListener(EditSingleImageActivity.this::onIconDeleteClicked);
        tvDelete.setOnClickListener(EditSingleImageActivity.this::onTextDeleteClicked);
        AppMethodBeat.o(6605);
    }

    /**
     * Reports the delete through resultCode, carrying a "path" extra, and closes the screen.
     */
    public final void finishWithDeleteResult() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14641, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6606);
        Intent result = new Intent();
        result.putExtra("path", "");
        setResult(resultCode, result);
        finish();
        AppMethodBeat.o(6606);
    }

    /**
     * The system back key only finishes, with the same outcome as the toolbar back item.
     */
    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14641, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6608);
        finishActivity();
        AppMethodBeat.o(6608);
    }

    /**
     * Shared by both back paths; it calls finish without setResult.
     */
    public final void finishActivity() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14641, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6609);
        finish();
        AppMethodBeat.o(6609);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 14641, 8).isSupported) {
            return;
        }
        // Lets the base activity handle the focus change, then reports it with AppMethodBeat.at.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
