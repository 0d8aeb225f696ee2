/*
 * Builds a like widget from an inflated layout holding an animated image, a static icon and a
 * count label. The constructors first read the styled attributes into the public fields. They then
 * inflate the layout and apply those values as view sizes, a margin, a text size and a colour.
 * Because initView reads the fields, readAttributes has to run first. Calling initView again would
 * inflate a second copy of the layout into this view.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivomex.common.R;
import com.elralix.ui.widget.yppmageview.YppImageView;

public class LikeView extends LinearLayout {

    public YppImageView gifView;
    public ImageView showView;//点赞图标
    public TextView likeText;//点赞数
    public Drawable likeDrawable;
    public float gifSize;
    public float drawableSize;
    public float spacing;
    public float textSize;
    /**
     * likeHeight and likeWidth hold -1 when the attribute is absent, and initView treats -1 as
     * keeping the layout's own value.
     */
    public float likeHeight;
    public float likeWidth;
    public int textColor;//点赞数量颜色

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Both shorter constructors end here, so each instance reads its attributes and builds its
     * children once.
     */
    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * 初始化view
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_likeview, this, true);
        gifView = findViewById(R.id.ivGifView);
        showView = findViewById(R.id.ivShowView);
        likeText = findViewById(R.id.tvLike);
        ViewGroup layout = findViewById(R.id.likeLayout);
        // The animated image becomes a gifSize square; the float is truncated to whole pixels, so
        // 49.7 becomes 49.
        ViewGroup.LayoutParams params = gifView.getLayoutParams();
        params.width = (int) gifSize;
        params.height = (int) gifSize;
        gifView.setLayoutParams(params);

        // Without a likeDrawable attribute, the icon keeps whatever image the layout gives it.
        if (likeDrawable != null) showView.setImageDrawable(likeDrawable);

        ViewGroup.LayoutParams photoParams = showView.getLayoutParams();
        photoParams.width = (int) drawableSize;
        photoParams.height = (int) drawableSize;
        showView.setLayoutParams(photoParams);

        // The cast requires the label's parent in the inflated layout to be a ConstraintLayout;
        // spacing becomes the label's left margin.
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) likeText.getLayoutParams();
        textParams.setMargins((int) spacing, 0, 0, 0);
        likeText.setLayoutParams(textParams);
        // getDimension already returns pixels, so the size is applied in px and not scaled a
        // second time.
        likeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        likeText.setTextColor(textColor);

        ViewGroup.LayoutParams likeParams = layout.getLayoutParams();
        // -1 is the unset marker from readAttributes; only an explicit width or height replaces
        // the container's layout value.
        if (likeWidth != -1) likeParams.width = (int) likeWidth;
        if (likeHeight != -1) likeParams.height = (int) likeHeight;
        layout.setLayoutParams(likeParams);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Each size falls back to a dimension resource, read in whole pixels, when its attribute
        // is missing.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.LikeView);
        gifSize = attrsArray.getDimension(R.styleable.LikeView_likeGifSize,
                context.getResources().getDimensionPixelOffset(R.dimen.margin_fifty));
        drawableSize = attrsArray.getDimension(R.styleable.LikeView_likeDrawableSize,
                context.getResources().getDimensionPixelOffset(R.dimen.margin_twenty_two));
        likeDrawable = attrsArray.getDrawable(R.styleable.LikeView_likeDrawable);
        spacing = attrsArray.getDimension(R.styleable.LikeView_spacing,
                context.getResources().getDimensionPixelOffset(R.dimen.margin_two));
        textSize = attrsArray.getDimension(R.styleable.LikeView_textSize,
                context.getResources().getDimensionPixelOffset(R.dimen.sp_11));
        likeWidth = attrsArray.getDimension(R.styleable.LikeView_likeWidth, -1);
        likeHeight = attrsArray.getDimension(R.styleable.LikeView_likeHeigth, -1);
        textColor = attrsArray.getColor(R.styleable.LikeView_textColor, 0xFF888684);
        // The TypedArray must be recycled only after every value has been read from it.
        attrsArray.recycle();
    }
}
