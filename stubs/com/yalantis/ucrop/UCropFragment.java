// Stand-in for uCrop's UCropFragment: shows the image given to UCrop.of and, on cropAndSaveImage, crops it to the
// options' width:height ratio around its centre as UCropActivity does, writes the JPEG to the destination Uri and
// hands the result to its host (the parent fragment or activity, a UCropFragmentCallback).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

public class UCropFragment extends Fragment {

    private UCropFragmentCallback callback;

    public static UCropFragment newInstance(Bundle args) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) getParentFragment();
        } else if (context instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) context;
        } else {
            throw new IllegalArgumentException(context + " must implement UCropFragmentCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        float x = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1f);
        float y = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1f);
        // The crop box: as wide as the screen and of the options' ratio, showing the part of the image that
        // cropAndSaveImage keeps.
        ImageView imageView = new ImageView(inflater.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, x > 0 && y > 0 ? (int) (width * y / x) : width);
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Uri input = args.getParcelable(UCrop.EXTRA_INPUT_URI);
        if (input != null && input.getPath() != null) {
            imageView.setImageBitmap(UCropActivity.decode(input.getPath()));
        }
        return imageView;
    }

    /**
     * Crops the image, writes it to the destination Uri and calls onCropFinish with RESULT_OK and the Uri
     * (RESULT_CANCELED where the image can't be read or written).
     */
    public void cropAndSaveImage() {
        Bundle args = requireArguments();
        Uri input = args.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri output = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        callback.loadingProgress(true);
        Uri result = input == null || input.getPath() == null || output == null || output.getPath() == null ? null
                : UCropActivity.crop(input.getPath(), args.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1f),
                        args.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1f), 90, new File(output.getPath()));
        callback.loadingProgress(false);
        if (result == null) {
            callback.onCropFinish(new UCropResult(Activity.RESULT_CANCELED, null));
        } else {
            callback.onCropFinish(new UCropResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, result)));
        }
    }

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }
}
