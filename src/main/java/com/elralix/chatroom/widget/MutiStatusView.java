/*
 * A status panel that inflates one layout holding an image, a message, a refresh label and an
 * action icon, and switches between error and empty states. Styled attributes supply a default
 * error drawable and message, kept in the one-element errorDrawables and errorTexts arrays for the
 * default-error calls. Error variants show the refresh label, whose click calls whatever
 * OnRefreshListener is set at that moment; empty variants hide it. Views registered through
 * setHiddenViews are made gone by most show calls and made visible again by hide, so the panel and
 * the content it replaces swap places. Top offsets are given in dp and applied as the image's top
 * margin.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.velvatra.util.base.ScreenUtil;

public class MutiStatusView extends LinearLayout {
    public ImageView emptyImage;
    private TextView emptyText;
    private TextView refreshText;
    private ImageView actionImage;

    private OnRefreshListener refreshListener;
    /**
     * Content views swapped against this panel; while null or empty, show and hide only change the
     * panel itself.
     */
    private View[] hiddenViews;

    /**
     * Replaces the previous set; call before the first show call so these views are hidden along
     * with it.
     */
    public void setHiddenViews(View... pViews) {
        this.hiddenViews = pViews;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Slot 0 holds the drawable id read in initView; every constructor calls initView, so the
     * initial 0 is always overwritten.
     */
    private int[] errorDrawables = new int[]{ 0};
    private int[] errorTexts = new int[]{ 0};

    public MutiStatusView(Context context) {
        super(context);
        AppMethodBeat.i(9940);
        initView(null, 0);
        AppMethodBeat.o(9940);
    }

    public MutiStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9941);
        initView(attrs, 0);
        AppMethodBeat.o(9941);
    }

    public MutiStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9942);
        initView(attrs, defStyleAttr);
        AppMethodBeat.o(9942);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(9943);
        // Inflates into this LinearLayout itself, so the four lookups below find the children of
        // the inflated layout.
        inflate(getContext(), R.layout.layout_muti_status, this);
        emptyImage = (ImageView) findViewById(R.id.imEmpty);
        emptyText = (TextView) findViewById(R.id.tvEmpty);
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        actionImage = (ImageView) findViewById(R.id.imgDo);

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MutiStatusView, defStyleAttr, 0);

        // Read with getResourceId, so the attribute holds a resource reference; when it is
        // absent the fallback drawable and string ids are used.
        errorDrawables[0] = a.getResourceId(R.styleable.MutiStatusView_comErrorDrawable, R.drawable.yr_empty_pic_2);
        errorTexts[0] = a.getResourceId(R.styleable.MutiStatusView_comErrorText, R.string.global_nosignal);
        a.recycle();
        AppMethodBeat.o(9943);
    }

    /**
     * Applies one visibility to every registered view; does nothing until setHiddenViews has been
     * given at least one view.
     */
    private void setViewsVisibility(int visibility) {
        AppMethodBeat.i(9944);
        if (hiddenViews == null || hiddenViews.length == 0) {
            AppMethodBeat.o(9944);
            return;
        }
        for (View hiddenView : hiddenViews) {
            hiddenView.setVisibility(visibility);
        }
        AppMethodBeat.o(9944);
    }

    /**
     * Error state with a caller-chosen image but the default error message from the styled
     * attribute; marginTop is in dp.
     */
    public void showErrorImageAt(int marginTop, int drawableInt) {
        AppMethodBeat.i(9945);
        emptyImage.setImageResource(drawableInt);
        emptyText.setText(errorTexts[0]);
        setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        // The lambda reads refreshListener at click time, so a listener set after this call still
        // gets the click; with none set the click does nothing.
        refreshText.setOnClickListener(v -> {
            AppMethodBeat.i(9954);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            AppMethodBeat.o(9954);
        });
        setViewsVisibility(GONE);
        setMarginTop(marginTop);
        AppMethodBeat.o(9945);
    }

    /**
     * Same as showDefaultError followed by a top margin in dp on the image.
     */
    public void showDefaultErrorAt(int marginTop) {
        AppMethodBeat.i(9944);
        showDefaultError();
        setMarginTop(marginTop);
        AppMethodBeat.o(9944);
    }

    public void showDefaultError() {
        AppMethodBeat.i(9946);
        emptyImage.setImageResource(errorDrawables[0]);
        emptyText.setText(errorTexts[0]);
        setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        refreshText.setOnClickListener(v -> {
            AppMethodBeat.i(9954);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            AppMethodBeat.o(9954);
        });
        setViewsVisibility(GONE);
        AppMethodBeat.o(9946);
    }

    public void showErrorText(int drawableInt, String errorText) {
        AppMethodBeat.i(9947);
        emptyImage.setImageResource(drawableInt);
        emptyText.setText(errorText);
        setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        refreshText.setOnClickListener(v -> {
            AppMethodBeat.i(9954);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            AppMethodBeat.o(9954);
        });
        setViewsVisibility(GONE);
        AppMethodBeat.o(9947);
    }

    /**
     * Like showDefaultErrorAt, but leaves the registered hidden views at their current visibility.
     */
    public void showDefaultErrorWithMargin(int margin) {
        AppMethodBeat.i(9944);
        emptyImage.setImageResource(errorDrawables[0]);
        emptyText.setText(errorTexts[0]);
        setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        refreshText.setOnClickListener(v -> {
            AppMethodBeat.i(9954);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            AppMethodBeat.o(9954);
        });
        setMarginTop(margin);
        AppMethodBeat.o(9944);
    }

    /**
     * Converts top from dp to px and sets it as the image's top margin; left, right and bottom
     * margins are reset to 0. Without layout params nothing changes.
     */
    private void setMarginTop(int top) {
        AppMethodBeat.i(9944);
        MarginLayoutParams mlp = (MarginLayoutParams) emptyImage.getLayoutParams();

        if (mlp != null) {
            mlp.setMargins(0, ScreenUtil.dpToPx((float) top), 0, 0);
            emptyImage.setLayoutParams(mlp);
        }
        AppMethodBeat.o(9944);
    }


    /**
     * Hides the panel and makes every registered view visible again; the image, texts and refresh
     * label keep whatever the last show call set.
     */
    public void hide() {
        AppMethodBeat.i(9946);
        setVisibility(GONE);
        setViewsVisibility(VISIBLE);
        AppMethodBeat.o(9946);
    }


    public void showEmptyWithTextRes(int drawableRes, int textRes, int margin) {
        AppMethodBeat.i(9948);
        emptyImage.setImageResource(drawableRes);
        emptyText.setText(textRes);
        setVisibility(VISIBLE);
        refreshText.setVisibility(GONE);
        setViewsVisibility(GONE);
        setMarginTop(margin);
        AppMethodBeat.o(9948);
    }

    /**
     * Changes only the message and shows the panel; image, refresh label, hidden views and margin
     * stay as before.
     */
    public void setEmptyMsg(String emptyHint) {
        AppMethodBeat.i(9949);
        emptyText.setText(emptyHint);
        setVisibility(VISIBLE);
        AppMethodBeat.o(9949);
    }

    public void showEmptyWithText(int drawableRes, String emptyHint, int margin) {
        AppMethodBeat.i(9950);
        emptyImage.setImageResource(drawableRes);
        emptyText.setText(emptyHint);
        setVisibility(VISIBLE);
        refreshText.setVisibility(GONE);
        setViewsVisibility(GONE);
        setMarginTop(margin);
        AppMethodBeat.o(9950);
    }

    /**
     * Error look without the refresh label; like showDefaultErrorWithMargin it leaves the
     * registered views as they are.
     */
    public void showErrorNoRefresh(int drawableRes, int textRes, int margin) {
        AppMethodBeat.i(9948);
        emptyImage.setImageResource(drawableRes);
        emptyText.setText(textRes);
        setVisibility(VISIBLE);
        refreshText.setVisibility(GONE);
        setMarginTop(margin);
        AppMethodBeat.o(9948);
    }

    /**
     * Resizes the image to width by height dp before showing it. No other method resets the size,
     * so it stays for every later call: after width 120 and height 90 here, a later
     * showEmptyWithText still shows a 120 by 90 dp image.
     */
    public void showSizedEmpty(int drawableRes, String emptyHint, int margin, int width, int height) {
        AppMethodBeat.i(9951);
        ViewGroup.LayoutParams params = emptyImage.getLayoutParams();
        params.width = ScreenUtil.dpToPx((float) width);
        params.height = ScreenUtil.dpToPx((float) height);
        emptyImage.setLayoutParams(params);
        emptyImage.setImageResource(drawableRes);
        emptyText.setText(emptyHint);
        setVisibility(VISIBLE);
        refreshText.setVisibility(GONE);
        setViewsVisibility(GONE);
        setMarginTop(margin);
        AppMethodBeat.o(9951);
    }

    /**
     * Makes the action icon visible with the given image; no method in this class sets it back to
     * gone. clickListener is only dereferenced when the icon is clicked.
     */
    public void showActionButton(int resId, View.OnClickListener clickListener) {
        AppMethodBeat.i(9952);
        actionImage.setVisibility(View.VISIBLE);
        actionImage.setImageResource(resId);
        actionImage.setOnClickListener(v -> {
            AppMethodBeat.i(9953);
            clickListener.onClick(v);
            AppMethodBeat.o(9953);
        });
        AppMethodBeat.o(9952);
    }

    /**
     * Can be set before or after a show call, because the refresh click handler looks the listener
     * up when clicked.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }
}
