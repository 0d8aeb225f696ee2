/*
 * Deprecated empty-state LinearLayout whose settings come from styled attributes read once in
 * init. Nothing is applied to the children until showEmpty, which makes this view visible, pushes
 * the stored fields into them through refreshViews and hides the caller's toggle views;
 * showContent hides this view and shows those views again. The emptyViewType string, matched
 * against the static type keys, decides the text styling, which of the two buttons appear and
 * which listener each one calls.
 */
package com.elralix.zedui.widget.empty;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.DensityUtil;

/**
 * Des: 自定义各种状态的通用空页面.
 */
@Deprecated
public class CommonEmptyView extends LinearLayout {

    /**
     * Type keys compared with emptyViewType in refreshViews; their values are assigned in the
     * static block.
     */
    public static String emptyPage1Type;
    public static String emptyPage2Type;
    public static String emptyPage3Type;
    public static String emptyPage4Type;
    public static String emptyPage5Type;
    /**
     * Called without a null check by the button handlers, so the go-to listener must be set before
     * a button is clicked for emptyPage2Type or emptyPage5Type. Likewise, the back listener must
     * be set for emptyPage4Type or emptyPage5Type.
     */
    public GoToClickListener goToClickListener;
    public BackClickListener backClickListener;
    private ImageView imageView;
    private TextView text1View;
    private TextView text2View;
    private TextView btn1View;
    private TextView btn2View;
    private TextView placeholderView;
    private String emptyViewType;
    private int imgBackgroundRes;
    private int imgWidth;
    private int imgHeight;
    private int placeholderHeight;
    private String text1;
    private String text2;
    private String btnText;
    private int btnWidth;
    private int btnHeight;
    /**
     * Views shown by showContent and hidden by showEmpty, so they are always in the opposite state
     * to this view. The field is null until setToggleViews is called.
     */
    private View[] views;

    static {
        AppMethodBeat.i(23306);
        emptyPage1Type = ("empty_page_1");
        emptyPage2Type = ("empty_page_2");
        emptyPage3Type = ("empty_page_3");
        emptyPage4Type = ("empty_page_4");
        emptyPage5Type = ("empty_page_5");
        AppMethodBeat.o(23306);
    }

    public CommonEmptyView(Context context) {
        super(context);
        AppMethodBeat.i(23301);

        // No attribute set is passed, so every styled attribute takes its default in init.
        init(null, 0);

        AppMethodBeat.o(23301);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        AppMethodBeat.i(23302);

        init(attrs, 0);

        AppMethodBeat.o(23302);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        AppMethodBeat.i(23303);

        init(attrs, defStyle);

        AppMethodBeat.o(23303);
    }

    private void init(AttributeSet attrs, int defStyle) {

        AppMethodBeat.i(23304);

        inflate(getContext(), R.layout.ypp_common_empty_view_layout, this);
        imageView = findViewById(R.id.img);
        text1View = findViewById(R.id.tv1);
        text2View = findViewById(R.id.tv2);
        btn1View = findViewById(R.id.btn1);
        btn2View = findViewById(R.id.btn2);
        placeholderView = findViewById(R.id.placeholder);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CommonEmptyView, defStyle, 0);

        emptyViewType = a.getString(R.styleable.CommonEmptyView_emptyViewType);
        // The default is a drawable rather than -1, so an unset attribute still gives the image a
        // background in refreshViews.
        imgBackgroundRes = a.getResourceId(R.styleable.CommonEmptyView_imgBackground, R.drawable.yr_empty_pic_1);
        // A value of 0 for either size makes refreshViews keep the layout's own image size; both
        // must be nonzero to apply.
        imgWidth = a.getDimensionPixelSize(R.styleable.CommonEmptyView_imgWidth, 0);
        imgHeight = a.getDimensionPixelSize(R.styleable.CommonEmptyView_imgHeight, 0);
        placeholderHeight = a.getDimensionPixelSize(R.styleable.CommonEmptyView_placeholderHeight, DensityUtil.dp2px(100));
        text1 = a.getString(R.styleable.CommonEmptyView_text1);

        text2 = a.getString(R.styleable.CommonEmptyView_text2);

        btnText = a.getString(R.styleable.CommonEmptyView_btnText);
        btnWidth = a.getDimensionPixelSize(R.styleable.CommonEmptyView_btnWidth, 0);
        btnHeight = a.getDimensionPixelSize(R.styleable.CommonEmptyView_btnHeight, 0);

        // The TypedArray must not be read after recycle, so every attribute is copied into a field
        // first.
        a.recycle();

        AppMethodBeat.o(23304);
    }


    //设置toggle的views
    public void setToggleViews(View... views) {
        this.views = views;
    }

    private void setViewsVisibility(int visble) {
        AppMethodBeat.i(23305);
        // A null or empty array means there are no toggle views, so there is nothing to do.
        if (this.views == null || views.length == 0) {
            AppMethodBeat.o(23305);
            return;
        }
        for (View view : views) {
            view.setVisibility(visble);
        }

        AppMethodBeat.o(23305);
    }

    //控制显示content
    public void showContent() {
        AppMethodBeat.i(23306);
        setVisibility(View.GONE);
        setViewsVisibility(VISIBLE);
        AppMethodBeat.o(23306);
    }

    //控制显示空页面
    public void showEmpty() {
        AppMethodBeat.i(23306);
        setVisibility(VISIBLE);
        // Fields are applied before the toggle views are hidden, so values stored by the default
        // setters since the last call show now.
        refreshViews();
        setViewsVisibility(GONE);
        AppMethodBeat.o(23306);
    }

    private void refreshViews() {
        AppMethodBeat.i(23306);

        if (imgWidth != 0 && imgHeight != 0) {
            // The cast assumes the image's parent in the inflated layout is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight;
            imageView.setLayoutParams(layoutParams);
        }
        if (imgBackgroundRes != -1) {
            imageView.setBackgroundResource(imgBackgroundRes);
        }
        // emptyViewType has no default in init, so a view declared without emptyViewType uses the
        // two-line layout; types 1 and 2 show a single styled line.
        if ((emptyPage1Type.equals(emptyViewType)) || (emptyPage2Type.equals(emptyViewType))) {
            text1View.setText(text1);
            // Color is set after the appearance so that C4 overrides any color the T5_1 style
            // carries.
            text1View.setTextAppearance(getContext(), R.style.T5_1);
            text1View.setTextColor(getResources().getColor(R.color.C4));
            text2View.setVisibility(GONE);
        } else {
            text1View.setText(text1);
            text2View.setText(text2);
            text1View.setTextColor(getResources().getColor(R.color.C1));
            text2View.setTextColor(getResources().getColor(R.color.C3));
            text2View.setVisibility(VISIBLE);
        }
        if (btnWidth != 0 && btnHeight != 0) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) btn1View.getLayoutParams();
            layoutParams.width = btnWidth;
            layoutParams.height = btnHeight;
            btn1View.setLayoutParams(layoutParams);
        }


        // Button choice by type: emptyPage2Type shows btn1 with btnText and the go-to handler,
        // emptyPage4Type shows btn2 with the back handler, and emptyPage5Type shows both. Any
        // other value, including emptyPage3Type and null, hides both buttons.
        if (emptyPage2Type.equals(emptyViewType)) {
            btn1View.setVisibility(VISIBLE);
            btn2View.setVisibility(GONE);
            btn1View.setText(btnText);
            // setOnClickListener replaces the previous listener, so repeated showEmpty calls do
            // not stack handlers.
            btn1View.setOnClickListener(this::onSingleGoToClick);
        } else if (emptyPage4Type.equals(emptyViewType)) {
            btn1View.setVisibility(GONE);
            btn2View.setVisibility(VISIBLE);
            btn2View.setOnClickListener(this::onSingleBackClick);
        } else if (emptyPage5Type.equals(emptyViewType)) {
            btn1View.setVisibility(VISIBLE);
            btn2View.setVisibility(VISIBLE);
            btn1View.setOnClickListener(this::onPairGoToClick);
            btn2View.setOnClickListener(this::onPairBackClick);
        } else {
            btn1View.setVisibility(GONE);
            btn2View.setVisibility(GONE);
        }

        // The 100dp default doubles as a "leave alone" marker. For example, an attribute of 160dp
        // differs from dp2px(100) and is applied, while the default or an explicit 100dp keeps the
        // layout's own height.
        if (placeholderHeight != DensityUtil.dp2px(100)) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) placeholderView.getLayoutParams();
            layoutParams.height = placeholderHeight;
            placeholderView.setLayoutParams(layoutParams);
        }

        AppMethodBeat.o(23306);

    }


    //控制单个按钮点击事件
    private void onSingleGoToClick(View view) {
        AppMethodBeat.i(23308);

        goToClickListener.onGoToClick();


        AppMethodBeat.o(23308);
    }

    private void onSingleBackClick(View view) {
        AppMethodBeat.i(23308);

        backClickListener.onBackClick();


        AppMethodBeat.o(23308);
    }

    //控制两个按钮点击事件
    private void onPairGoToClick(View view) {
        AppMethodBeat.i(23308);

        goToClickListener.onGoToClick();


        AppMethodBeat.o(23308);
    }

    private void onPairBackClick(View view) {
        AppMethodBeat.i(23308);

        backClickListener.onBackClick();


        AppMethodBeat.o(23308);
    }

    //设置text1的默认文字
    public void setDefaultText1(String text1) {
        // Only updates the field; the text shows at the next showEmpty.
        AppMethodBeat.i(23307);
        this.text1 = text1;
        AppMethodBeat.o(23307);
        return;
    }

    //设置text2的默认文字
    public void setDefaultText2(String text2) {
        AppMethodBeat.i(23307);
        this.text2 = text2;
        AppMethodBeat.o(23307);
        return;
    }

    //设置img的背景
    public void setImgBackgroundRes(int imgBackgroundRes) {
        AppMethodBeat.i(23305);
        this.imgBackgroundRes = imgBackgroundRes;
        AppMethodBeat.o(23305);
        return;
    }

    //设置text1的文字
    public void setText1(String text1) {
        AppMethodBeat.i(23307);
        // Writes to the view at once and bypasses text1, so the next showEmpty puts text1 back.
        text1View.setText(text1);
        AppMethodBeat.o(23307);
        return;
    }

    //设置text2的文字
    public void setText2(String text2) {
        AppMethodBeat.i(23307);
        text2View.setText(text2);
        AppMethodBeat.o(23307);
        return;
    }

    //设置img的显示
    public void setImgEmptyBackgroundResource(int resource) {
        AppMethodBeat.i(23305);
        // Takes effect at once, but the next showEmpty reapplies imgBackgroundRes unless that
        // field is -1.
        imageView.setBackgroundResource(resource);
        AppMethodBeat.o(23305);
        return;
    }

    //返回
    public void setOnBackClickListener(BackClickListener backClickListener) {
        // Equivalent to assigning the public field. Handlers read it at click time, so it may be
        // set before or after showEmpty.
        this.backClickListener = backClickListener;
        return;
    }

    //跳转
    public void setOnGoToClickListener(GoToClickListener goToClickListener) {
        this.goToClickListener = goToClickListener;
        return;
    }

    public interface BackClickListener {
        void onBackClick();
    }

    public interface GoToClickListener {
        void onGoToClick();
    }


}
