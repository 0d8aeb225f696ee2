/*
 * Inflates view_ypp_margin_top_empty into an empty-state LinearLayout with a no-data panel and a
 * network-error panel. showEmptyLayout and showErrorLayout toggle them, so exactly one is visible
 * after either call. The other public methods configure children directly: the image, two text
 * lines, the go-to and back buttons, the refresh action and both placeholder heights, with the
 * image, text and button setters also forcing their view visible. Children are private, so these
 * methods are the only way to change them, and no error image or error text is bound.
 */
package com.elralix.zedui.widget.empty;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.util.base.ScreenUtil;

/**
 * Des: 空视图. 分两种, 无数据/网络问题
 */
public class YppMarginTopEmptyView extends LinearLayout {

    private LinearLayout layoutEmpty;
    private TextView placeholderView;
    private ImageView imgView;
    private TextView text1View;
    private LinearLayout layoutError;
    private TextView errorPlaceholderView;
    private TextView refreshView;
    private TextView text2View;
    private TextView btn1View;
    private TextView btn2View;

    public YppMarginTopEmptyView(Context context) {
        super(context);
        AppMethodBeat.i(23321);
        initView();
        AppMethodBeat.o(23321);
    }


    public YppMarginTopEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(23322);
        initView();
        AppMethodBeat.o(23322);
    }

    public YppMarginTopEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23323);
        initView();
        AppMethodBeat.o(23323);
    }

    private void initView() {
        AppMethodBeat.i(23324);

        // The children join this view, which the lookups below rely on.
        inflate(getContext(), R.layout.view_ypp_margin_top_empty, this);

        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        imgView = (ImageView) findViewById(R.id.img);
        text1View = (TextView) findViewById(R.id.tv1);
        text2View = (TextView) findViewById(R.id.tv2);
        btn1View = (TextView) findViewById(R.id.btn1);
        btn2View = (TextView) findViewById(R.id.btn2);
        placeholderView = (TextView) findViewById(R.id.emptyPlaceholder);
        layoutError = (LinearLayout) findViewById(R.id.layoutError);
        errorPlaceholderView = (TextView) findViewById(R.id.errorPlaceholder);
        refreshView = (TextView) findViewById(R.id.tvRefresh);


        AppMethodBeat.o(23324);
    }

    /**
     * 设置空图片
     *
     * @param emptyImgResId 图片资源 id
     */
    public void setImgEmptyBackgroundResource(int emptyImgResId) {

        AppMethodBeat.i(23325);

        // Uses the background slot, so the drawable is sized to the view's bounds.
        imgView.setBackgroundResource(emptyImgResId);
        imgView.setVisibility(VISIBLE);
        AppMethodBeat.o(23325);

    }


    /**
     * 主文案文字配置
     *
     * @param content  主文本
     */
    public void setText1Config(String content, int color, int size, Typeface typeface) {
        AppMethodBeat.i(23326);
        text1View.setText(content);
        text1View.setTextColor(color);
        // The size is in sp because setTextSize(float) uses that unit, and the color is a color
        // value rather than a resource id.
        text1View.setTextSize(size);
        text1View.setTypeface(typeface);
        text1View.setVisibility(VISIBLE);
        AppMethodBeat.o(23326);
    }

    /**
     * 辅助文案文字配置
     */
    public void setText2Config(String content, int color, int size, Typeface typeface) {
        AppMethodBeat.i(23326);
        text2View.setText(content);
        text2View.setTextColor(color);
        text2View.setTextSize(size);
        text2View.setTypeface(typeface);
        text2View.setVisibility(VISIBLE);
        AppMethodBeat.o(23326);


    }

    /**
     * 跳转按钮
     */
    public void setGoToButton(String title, OnGoToClickListener onGoToClickListener) {
        AppMethodBeat.i(23327);
        btn1View.setText(title);
        // Each call swaps in a new lambda holding the given listener; clicking with a null
        // listener throws.
        btn1View.setOnClickListener(view -> onGoToClick(onGoToClickListener, view));
        btn1View.setVisibility(VISIBLE);

        AppMethodBeat.o(23327);
    }

    /**
     * The helper is static and keeps no state; the listener arrives from the lambda.
     */
    private static void onGoToClick(OnGoToClickListener onGoToClickListener, View view) {
        AppMethodBeat.i(23332);
        onGoToClickListener.onGoTo();
        AppMethodBeat.o(23332);
    }

    private static void onBackClick(OnBackClickListener onBackClickListener, View view) {
        AppMethodBeat.i(23331);
        onBackClickListener.onBack();
        AppMethodBeat.o(23331);
    }

    public void setBtnBackListener(OnBackClickListener onBackClickListener) {
        AppMethodBeat.i(23328);
        // btn2's text is never set in this class, so it shows whatever the layout defines.
        btn2View.setOnClickListener(view -> onBackClick(onBackClickListener, view));
        btn2View.setVisibility(VISIBLE);

        AppMethodBeat.o(23328);
    }

    public void setEmptyPlaceHolderHeight(int height) {
        AppMethodBeat.i(23325);
        // Requires placeholderView's parent to be a LinearLayout, or the cast fails.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) placeholderView.getLayoutParams();
        // The height goes through ScreenUtil.dp2px, so the caller passes an unconverted value.
        layoutParams.height = ScreenUtil.dp2px(height);
        placeholderView.setLayoutParams(layoutParams);

        AppMethodBeat.o(23325);
    }

    private static void onRefreshClick(OnNetErrorRefreshClickListener onNetErrorRefreshClickListener, View view) {
        AppMethodBeat.i(23330);
        onNetErrorRefreshClickListener.onRefresh();
        AppMethodBeat.o(23330);
    }


    public void setBtnRefreshListener(OnNetErrorRefreshClickListener onNetErrorRefreshClickListener) {
        AppMethodBeat.i(23329);
        // Visibility is not touched here.
        refreshView.setOnClickListener(view -> onRefreshClick(onNetErrorRefreshClickListener, view));
        AppMethodBeat.o(23329);
    }

    public void setErrorPlaceHolderHeight(int height) {
        AppMethodBeat.i(23325);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) this.errorPlaceholderView.getLayoutParams();
        // Same dp2px conversion as the empty placeholder.
        layoutParams.height = ScreenUtil.dp2px(height);
        this.errorPlaceholderView.setLayoutParams(layoutParams);
        AppMethodBeat.o(23325);
    }

    /**
     * 显示空布局
     */
    public void showEmptyLayout() {
        AppMethodBeat.i(23324);
        // Setting both panels each time makes the outcome independent of earlier calls.
        layoutEmpty.setVisibility(VISIBLE);
        layoutError.setVisibility(GONE);
        AppMethodBeat.o(23324);
    }

    /**
     * 显示网络异常布局
     */
    public void showErrorLayout() {
        AppMethodBeat.i(23324);
        layoutEmpty.setVisibility(GONE);
        layoutError.setVisibility(VISIBLE);
        AppMethodBeat.o(23324);
    }


    /**
     * These nested listener types are distinct from YppEmptyView's types of the same name, so an
     * implementation of one cannot be passed to the other.
     */
    public interface OnGoToClickListener {
        void onGoTo();
    }

    public interface OnBackClickListener {
        void onBack();
    }

    public interface OnNetErrorRefreshClickListener {
        void onRefresh();
    }
}
