/*
 * A dialog fragment that shows an animated APNG loading image from the app's assets and can't be
 * dismissed by a touch outside it.
 */
package com.bx.bxui.common;

import android.os.Bundle;
import android.widget.ImageView;

import com.bx.bxui.R;
import com.elralix.ui.widget.dialog.BaseDialogFragment;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.environment.EnvironmentService;

public class LoadingDialog extends BaseDialogFragment {

    public LoadingDialog() {}

    public static LoadingDialog newInstance() {
        Bundle bundle = new Bundle();

        LoadingDialog fragment = new LoadingDialog();
        // The argument bundle is empty; the dialog takes no parameters.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    ImageView loadingImage;

    @Override
    public void initViews() {
        loadingImage = (ImageView) rootView.findViewById(R.id.ivLoading);
        // Each initViews call creates a new drawable from the asset, using the context from the
        // environment service rather than the fragment's.
        APNGDrawable loadingDrawable = APNGDrawable.fromAsset(EnvironmentService.getInstance().getContext(), "apng/loading.png");
        loadingImage.setImageDrawable(loadingDrawable);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

}
