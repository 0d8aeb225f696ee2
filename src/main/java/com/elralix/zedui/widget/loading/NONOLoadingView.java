/*
 * Loading view that shows a tip text with a looping APNG animation. initView inflates the layout,
 * loads the animation into the image view and starts it at once. The animation stops when the view
 * is detached or hidden and starts again when it is made visible. tipText and nonoImage are
 * public, so callers can change the text or the image.
 */
package com.elralix.zedui.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.animation.apng.APNGDrawable;

public class NONOLoadingView extends FrameLayout {
    public TextView tipText;
    public ImageView nonoImage;
    /**
     * Null until initView has run, so the lifecycle methods below check it first.
     */
    APNGDrawable apngDrawable = null;

    public NONOLoadingView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(23440);
        initView();
        AppMethodBeat.o(23440);
    }

    public NONOLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(23441);
        initView();
        AppMethodBeat.o(23441);
    }

    public NONOLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23442);
        initView();
        AppMethodBeat.o(23442);
    }

    private void initView() {
        AppMethodBeat.i(23443);
        View view = inflate(getContext(), R.layout.zedui_layout_nono_loading, this);
        tipText = view.findViewById(R.id.text);
        nonoImage = view.findViewById(R.id.image);
        apngDrawable = APNGDrawable.fromResource(getContext(), R.raw.zedui_nono_loading);
        apngDrawable.setLoopLimit(-1);
        nonoImage.setImageDrawable(apngDrawable);
        apngDrawable.start();
        AppMethodBeat.o(23443);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(23443);
        super.onDetachedFromWindow();
        // After this the animation stays stopped until setVisibility(VISIBLE) is called.
        if (apngDrawable != null)
            apngDrawable.stop();
        AppMethodBeat.o(23443);
    }

    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(23444);
        super.setVisibility(visibility);
        if (apngDrawable != null) {
            if (visibility == View.VISIBLE) {
                // Restarts only when it is not already running, so repeated VISIBLE calls do not
                // reset the animation.
                if (!apngDrawable.isRunning()) {
                    apngDrawable.stop();
                    apngDrawable.start();
                }
            } else {
                // Both INVISIBLE and GONE stop the animation.
                apngDrawable.stop();
            }
        }
        AppMethodBeat.o(23444);
    }
}
