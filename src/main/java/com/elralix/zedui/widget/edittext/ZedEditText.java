/*
 * Wraps an EditText between two ImageViews in a RelativeLayout built from input_layout. Every
 * constructor ends in initViews, which inflates the layout into this view, binds the three
 * children and hooks the trailing image's clicks to an optional listener; the two-argument
 * constructor runs initAttrs first. Callers reach the field through getmEditText, fill the leading
 * image from a URL with Glide, and toggle that image's visibility.
 */
package com.elralix.zedui.widget.edittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * Des: 自定义 edittext
 */
public class ZedEditText extends RelativeLayout {


    private ImageView afterImageView;
    private EditText editText;
    private ImageView preImageView;
    /**
     * Read on every click, so it can be set or cleared at any time after construction. When it is
     * null, clicks are only tracked.
     */
    private ZedIvAfterClickListener afterClickListener;

    /**
     * Inflates input_layout and binds the children for code-created instances.
     */
    public ZedEditText(Context context) {
        super(context);

        AppMethodBeat.i(23298);

        initViews(context);


        AppMethodBeat.o(23298);
    }


    /**
     * This path reads attributes and inflates the layout, binding the child views.
     */
    public ZedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(23296);

        initAttrs(context, attrs);
        initViews(context);

        AppMethodBeat.o(23296);
    }

    /**
     * This constructor inflates input_layout and binds the children.
     */
    public ZedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23297);

        initViews(context);

        AppMethodBeat.o(23297);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        AppMethodBeat.i(23296);


        AppMethodBeat.o(23296);
    }

    private void initViews(Context context) {

        AppMethodBeat.i(23298);

        // Inflating with this as root attaches the children directly to this layout, which is why
        // the findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.input_layout, this);

        editText = findViewById(R.id.zed_et);
        preImageView = findViewById(R.id.zed_et_pre);
        afterImageView = findViewById(R.id.zed_et_after);


        afterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23295);
                if (null != afterClickListener) {
                    afterClickListener.onAfterClick(v);
                }
                // Click tracking runs whether or not a listener is set.
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23295);
            }
        });


        AppMethodBeat.o(23298);

    }


    /**
     * A null or empty URL does nothing and leaves the image's visibility as it was. Otherwise
     * Glide loads into preImageView, with the request scoped to the given context, and the image
     * is made visible without waiting for the load.
     */
    public void loadPreImage(Context context, String imageUrl) {

        AppMethodBeat.i(23299);

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(preImageView);
            // 可见
            preImageView.setVisibility(View.VISIBLE);
        }

        AppMethodBeat.o(23299);
    }

    /**
     * Acts on the leading image only. False uses GONE, so the image stops taking space in the
     * layout.
     */
    public void setmZedEtIsVisibility(boolean isVisibility) {

        AppMethodBeat.i(23300);

        int visibility = isVisibility ? View.VISIBLE : View.GONE;
        preImageView.setVisibility(visibility);

        AppMethodBeat.o(23300);
    }

    public EditText getmEditText() {
        return editText;
    }

    public ZedIvAfterClickListener getmZedIvAfterClickListener() {
        return afterClickListener;
    }

    public void setmZedIvAfterClickListener(ZedIvAfterClickListener afterListener) {
        this.afterClickListener = afterListener;
    }



    /**
     * Package-private, so only classes in this package can implement it and pass it to the setter.
     */
    interface ZedIvAfterClickListener {

        void onAfterClick(View view);
    }
}
