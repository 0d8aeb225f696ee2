/*
 * Builds a toolbar from an inflated layout that holds a title, one left and two right icon-font
 * buttons, custom title and center containers, a bottom line and a red-dot badge. initView looks
 * up each of these views once, and every later setter works on those references. Each constructor
 * runs initView, which applies the normal color scheme and, on API 19 and above, pads the top by
 * the status-bar height so the content sits below the status bar. setImmersionType switches
 * between a white background with dark text and a transparent background with white, shadowed
 * icons. getToolbarHeight adds a status-bar height to the action-bar height under the same API
 * check.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bx.bxui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.velvatra.lib.reddot.view.BadgeView;

public class BxToolbar extends Toolbar {
    /**
     * These are the values setImmersionType acts on; any other value is stored but changes no
     * colors.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_IMMERSION = 1;

    /**
     * These are the ARGB colors for the two schemes: the DARK pair goes on the white background,
     * and the LIGHT pair goes over the transparent immersion background.
     */
    private static final int TITLE_COLOR_DARK = 0xFF2F2F2F;
    private static final int ICON_COLOR_DARK = 0xFF666666;
    private static final int TITLE_COLOR_LIGHT = 0xFFFFFFFF;
    private static final int ICON_COLOR_LIGHT = 0xFFFFFFFF;

    private int immersionType = TYPE_NORMAL;

    private TextView titleView;
    private FrameLayout customTitleView;
    private LinearLayout customCenterTitle;
    private IconfontTextView leftButtonText;
    private View leftButton;
    private IconfontTextView rightButtonText;
    private View rightButton;
    private IconfontTextView rightButton2Text;
    private View rightButton2;
    private View toolbarLine;
    private BadgeView redDot;

    public BxToolbar(Context context) {
        super(context);
        initView(context);
    }

    public BxToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BxToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // Passing true attaches the layout's children directly to this toolbar, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.bx_toolbar, this, true);
        customTitleView = (FrameLayout) findViewById(R.id.customTitleView);
        customCenterTitle = (LinearLayout) findViewById(R.id.customCenterTitle);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        leftButton = findViewById(R.id.left_button);
        leftButtonText = (IconfontTextView) findViewById(R.id.left_button_text);
        rightButton = findViewById(R.id.right_button);
        rightButtonText = (IconfontTextView) findViewById(R.id.right_button_text);
        rightButton2 = findViewById(R.id.right_button2);
        rightButton2Text = (IconfontTextView) findViewById(R.id.right_button2_text);
        toolbarLine = findViewById(R.id.toolbar_line);
        redDot = (BadgeView) findViewById(R.id.reddot);

        // Applies the white scheme at construction, so a caller that wants immersion must call
        // setImmersionType again afterwards.
        setImmersionType(TYPE_NORMAL);
        ViewCompat.setElevation(this, 0f);

        //Android4.4以上增加支持状态栏透明操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The top padding grows the toolbar by the status-bar height, which is why
            // getToolbarHeight adds a status-bar height under the same version check.
            int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context);
            setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public void setImmersionType(int type) {
        this.immersionType = type;
        if (this.immersionType == TYPE_NORMAL) {
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
            setTitleColor(TITLE_COLOR_DARK);
            setLeftButtonColor(ICON_COLOR_DARK);
            setRightButtonColor(ICON_COLOR_DARK);
            setRightButton2Color(ICON_COLOR_DARK);
        } else if (this.immersionType == TYPE_IMMERSION) {
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            setTitleColor(TITLE_COLOR_LIGHT);
            setLeftButtonColor(ICON_COLOR_LIGHT);
            setRightButtonColor(ICON_COLOR_LIGHT);
            setRightButton2Color(ICON_COLOR_LIGHT);

            // The shadow keeps the white icons readable over a transparent background: a 5 px
            // blur, no horizontal shift and a 1 dp downward offset.
            float shadowRadius = 5f;
            int shadowColor = 0x33000000;
            // Converts 1 dp to pixels, so the offset scales with density; for example it is 3 px
            // on a density-3 screen.
            float shadowDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
            leftButtonText.setShadowLayer(shadowRadius, 0, shadowDistance, shadowColor);
            rightButtonText.setShadowLayer(shadowRadius, 0, shadowDistance, shadowColor);
            rightButton2Text.setShadowLayer(shadowRadius, 0, shadowDistance, shadowColor);
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // An id of 0 is ignored and the previous title stays in place; setTitle(String) skips null
        // or empty text the same way.
        if (resId != 0) {
            this.titleView.setText(resId);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftButtonText(@StringRes int resId) {
        // Only a nonzero id makes the button visible, and no method in this class hides it again.
        if (resId != 0) {
            leftButton.setVisibility(View.VISIBLE);
            leftButtonText.setText(resId);
        }
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftButtonColor(int color) {
        leftButtonText.setTextColor(color);
    }

    public void setRightButtonText(@StringRes int resId) {
        if (resId != 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButtonText.setText(resId);
        }
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonColor(int color) {
        rightButtonText.setTextColor(color);
    }

    public void setRightButton2Text(@StringRes int resId) {
        if (resId != 0) {
            rightButton2.setVisibility(View.VISIBLE);
            rightButton2Text.setText(resId);
        }
    }

    public void setRightButton2Listener(View.OnClickListener listener) {
        rightButton2.setOnClickListener(listener);
    }

    public void setRightButton2Color(int color) {
        rightButton2Text.setTextColor(color);
    }

    public View inflateCustomTitle(@LayoutRes int layoutId) {
        // Inflates with the container as parent so the layout's root params resolve, then attaches
        // by hand; repeated calls stack views in the container rather than replacing them.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, customTitleView, false);
        customTitleView.addView(view);
        return view;
    }

    public void setCustomTitleVisible(boolean visible) {
        if (visible) {
            customTitleView.setVisibility(VISIBLE);
        } else {
            customTitleView.setVisibility(GONE);
        }
    }

    /**
     * Works like inflateCustomTitle, but the views added here line up according to the
     * LinearLayout's orientation.
     */
    public View inflateCustomCenterView(@LayoutRes int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, customCenterTitle, false);
        customCenterTitle.addView(view);
        return view;
    }

    public void setCustomCenterViewVisible(boolean visible) {
        if (visible) {
            customCenterTitle.setVisibility(VISIBLE);
        } else {
            customCenterTitle.setVisibility(GONE);
        }
    }

    /**
     * 设置toolbar下的分隔线
     */
    public void setLineVisible(boolean visible) {
        if (visible) {
            toolbarLine.setVisibility(VISIBLE);
        } else {
            toolbarLine.setVisibility(GONE);
        }
    }

    public FrameLayout getCustomTitleView() {
        return customTitleView;
    }

    public LinearLayout getCustomCenterView() {
        return customCenterTitle;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public IconfontTextView getLeftButtonText() {
        return leftButtonText;
    }

    public IconfontTextView getRightButtonText() {
        return rightButtonText;
    }

    public IconfontTextView getRightButton2Text() {
        return rightButton2Text;
    }

    public void setRedDotVisible(boolean show) {
        // Hides with INVISIBLE rather than GONE, so the badge keeps its space in the layout.
        redDot.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public int getToolbarHeight() {
        // For example, a 56 px action bar plus a 24 px status bar returns 80 on API 19 and above,
        // and 56 below it.
        int toolbarHeight = QMUIDisplayHelper.getActionBarHeight(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = QMUIDisplayHelper.getStatusBarHeight(getContext());
            return toolbarHeight + statusHeight;
        }
        return toolbarHeight;
    }
}
