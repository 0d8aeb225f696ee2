/*
 * Empty-state LinearLayout built from view_ypp_empty, holding a no-data panel (layoutEmpty) and a
 * network-error panel (layoutError) that showEmptyLayout and showErrorLayout switch between.
 * Configuration methods write straight to the bound children: the image, two text lines, the go-to
 * and back buttons, the refresh action and the two placeholder heights. The image, text and button
 * setters also make their view visible, so anything not configured keeps the visibility the layout
 * file gives it. Children are public fields, and the error image and error text views are
 * reachable only that way.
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
public class YppEmptyView extends LinearLayout {

    public LinearLayout layoutEmpty;
    public TextView emptyPlaceholderView;
    public ImageView imgView;
    public TextView text1View;
    public LinearLayout layoutError;
    public TextView errorPlaceholderView;
    public TextView refreshView;
    public ImageView errorImageView;
    public TextView text2View;
    public TextView btn1View;
    public TextView btn2View;
    public TextView errorText1View;
    public TextView errorText2View;

    public YppEmptyView(Context context) {
        super(context);
        AppMethodBeat.i(23309);
        initView();
        AppMethodBeat.o(23309);
    }


    public YppEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(23310);
        initView();
        AppMethodBeat.o(23310);
    }

    public YppEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23311);
        initView();
        AppMethodBeat.o(23311);
    }

    private void initView() {


        AppMethodBeat.i(23312);

        // Attaches the inflated children to this view; every lookup below depends on it.
        inflate(getContext(), R.layout.view_ypp_empty, this);

        // 初始化空数据布局
        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        //无数据 title
        errorText1View = (TextView) findViewById(R.id.errorTextFirst);
        //空图片
        imgView = (ImageView) findViewById(R.id.img);
        //无数据 desc
        errorText2View = (TextView) findViewById(R.id.errorTextSecond);
        //空图片
        errorImageView = (ImageView) findViewById(R.id.errorImage);
        //空图片标题
        text1View = (TextView) findViewById(R.id.tv1);
        text2View = (TextView) findViewById(R.id.tv2);
        btn1View = (TextView) findViewById(R.id.btn1);
        btn2View = (TextView) findViewById(R.id.btn2);
        //空图片布局高度占位
        emptyPlaceholderView = (TextView) findViewById(R.id.emptyPlaceholder);

        layoutError = (LinearLayout) findViewById(R.id.layoutError);
        //无数据 占位
        errorPlaceholderView = (TextView) findViewById(R.id.errorPlaceholder);
        //网络刷新
        refreshView = (TextView) findViewById(R.id.tvRefresh);


        AppMethodBeat.o(23312);
    }

    /**
     * 设置空图片
     *
     * @param emptyImgResId 图片资源 id
     */
    public void setImgEmptyBackgroundResource(int emptyImgResId) {

        AppMethodBeat.i(23313);

        // Sets the background rather than the image source, and shows the view even if the layout
        // hid it.
        imgView.setBackgroundResource(emptyImgResId);
        imgView.setVisibility(VISIBLE);
        AppMethodBeat.o(23313);

    }


    /**
     * 设置主标题属性
     *
     * @param content  内容
     * @param color    字体颜色
     * @param size     字体大小
     * @param typeface 字体粗细
     */
    public void setText1Config(String content, int color, int size, Typeface typeface) {
        AppMethodBeat.i(23314);
        text1View.setText(content);
        // Color is a packed color value, not a resource id, because setTextColor(int) takes the
        // color itself.
        text1View.setTextColor(color);
        // TextView.setTextSize(float) reads the value as sp, so 14 gives 14sp.
        text1View.setTextSize(size);
        text1View.setTypeface(typeface);
        text1View.setVisibility(VISIBLE);
        AppMethodBeat.o(23314);
    }

    /**
     * 设置描述性文字配置
     *
     * @param content  描述信息
     * @param color    字体颜色
     * @param size     字体大小
     * @param typeface 字体粗细
     */
    public void setText2Config(String content, int color, int size, Typeface typeface) {
        AppMethodBeat.i(23314);
        text2View.setText(content);
        text2View.setTextColor(color);
        text2View.setTextSize(size);
        text2View.setTypeface(typeface);
        text2View.setVisibility(VISIBLE);
        AppMethodBeat.o(23314);


    }

    public void setGoToButton(String title, OnGoToClickListener onGoToClickListener) {
        AppMethodBeat.i(23315);
        btn1View.setText(title);
        // The lambda captures this listener, and a later call replaces it. A null listener fails
        // only when the button is clicked.
        btn1View.setOnClickListener(view -> onGoToClick(onGoToClickListener, view));
        btn1View.setVisibility(VISIBLE);

        AppMethodBeat.o(23315);
    }

    /**
     * Static and given the listener as an argument, so the listener lives only in the lambda and
     * not in a field.
     */
    private static void onGoToClick(OnGoToClickListener onGoToClickListener, View view) {
        AppMethodBeat.i(23320);
        onGoToClickListener.onGoTo();
        AppMethodBeat.o(23320);
    }

    private static void onBackClick(OnBackClickListener onBackClickListener, View view) {
        AppMethodBeat.i(23319);
        onBackClickListener.onBack();
        AppMethodBeat.o(23319);
    }

    public void setBtnBackListener(OnBackClickListener onBackClickListener) {
        AppMethodBeat.i(23316);
        // Only the listener and visibility change here; btn2 keeps the text the layout gives it.
        btn2View.setOnClickListener(view -> onBackClick(onBackClickListener, view));
        btn2View.setVisibility(VISIBLE);

        AppMethodBeat.o(23316);
    }

    public void setEmptyPlaceHolderHeight(int height) {
        AppMethodBeat.i(23313);
        // The cast assumes the placeholder's parent in view_ypp_empty is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) emptyPlaceholderView.getLayoutParams();
        // height is passed through ScreenUtil.dp2px before use, so callers give an unconverted value
        // rather than raw pixels.
        layoutParams.height = ScreenUtil.dp2px(height);
        emptyPlaceholderView.setLayoutParams(layoutParams);

        AppMethodBeat.o(23313);
    }

    private static void onRefreshClick(OnNetErrorRefreshClickListener onNetErrorRefreshClickListener, View view) {
        AppMethodBeat.i(23318);
        onNetErrorRefreshClickListener.onRefresh();
        AppMethodBeat.o(23318);
    }


    public void setBtnRefreshListener(OnNetErrorRefreshClickListener onNetErrorRefreshClickListener) {
        AppMethodBeat.i(23317);
        // Unlike the other setters, this one leaves refreshView's visibility unchanged.
        refreshView.setOnClickListener(view -> onRefreshClick(onNetErrorRefreshClickListener, view));
        AppMethodBeat.o(23317);
    }

    /**
     * 设置网络异常布局的占位高度
     */
    public void setErrorPlaceHolderHeight(int height) {
        AppMethodBeat.i(23313);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) errorPlaceholderView.getLayoutParams();
        // Converted the same way as the empty placeholder height.
        layoutParams.height = ScreenUtil.dp2px(height);
        errorPlaceholderView.setLayoutParams(layoutParams);
        AppMethodBeat.o(23313);
    }

    /**
     * 显示空布局
     */
    public void showEmptyLayout() {
        AppMethodBeat.i(23312);
        // Both panels are set on every call, so the result never depends on the previous state.
        layoutEmpty.setVisibility(VISIBLE);
        layoutError.setVisibility(GONE);
        AppMethodBeat.o(23312);
    }

    /**
     * 显示网络异常布局
     */
    public void showErrorLayout() {
        AppMethodBeat.i(23312);
        layoutEmpty.setVisibility(GONE);
        layoutError.setVisibility(VISIBLE);
        AppMethodBeat.o(23312);
    }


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
