/*
 * Builds a fixed title bar in code with no layout file: a FrameLayout that stacks a left button
 * row, a centred title, a right button row and a one-pixel bottom divider, each placed by its own
 * gravity. Colours come from setImmersionType, which reads the static mode shared by every
 * toolbar, so setMode changes only bars whose type is set again afterwards. The public setters
 * drive single child views. The right slot's text and image keep each other hidden, while the more
 * button is toggled on its own.
 */
package com.velvatra.android.h5container.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.velvatra.h5container.R;

/**
 * The H5 page's title bar: back and close on the left, a title in the middle, a text, image or
 * "more" button on the right and a divider line at the bottom. Mode 0 is the light style (dark
 * text on white), any other mode the dark style.
 */
public class H5Toolbar extends FrameLayout {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_IMMERSION = 1;

    /**
     * Static, so one value serves all instances: 0 picks the light colours and any other value the
     * dark ones, read only when setImmersionType runs.
     */
    private static int mode = 0;

    private TextView leftButtonText;
    private TextView leftButton2Text;
    private TextView titleView;
    private TextView rightButtonText;
    private ImageView rightButtonImage;
    private TextView rightButtonMore;
    private View line;
    /**
     * Holds whatever setImmersionType was given, even values other than the two constants; any
     * value but 1 takes the normal branch.
     */
    private int currentType = TYPE_NORMAL;

    public H5Toolbar(Context context) {
        this(context, null);
    }

    public H5Toolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static int getImmersionLightTitleColor() {
        return Color.BLACK;
    }

    public static int getImmersionDarkTitleColor() {
        return Color.WHITE;
    }

    public static int getImmersionLightButtonColor() {
        return Color.BLACK;
    }

    public static int getImmersionDarkButtonColor() {
        return Color.WHITE;
    }

    public static int getImmersionLightBackgroundColor() {
        return Color.WHITE;
    }

    public static int getImmersionDarkBackgroundColor() {
        return Color.BLACK;
    }

    private void initView(Context context) {
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.HORIZONTAL);
        left.setGravity(Gravity.CENTER_VERTICAL);
        // Both left buttons get createButton's 20sp text, 44dp minimum width and 8dp side padding;
        // the second one starts hidden until setLeftButton2Visible(true).
        leftButtonText = createButton(context);
        leftButton2Text = createButton(context);
        leftButton2Text.setVisibility(GONE);
        left.addView(leftButtonText);
        left.addView(leftButton2Text);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        // The title is centred on the whole bar, not on the gap between the button rows, so its
        // single line and 200dp width cap are what keep a long title from spreading under them.
        titleView.setMaxWidth(dp(200));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightButtonText = createButton(context);
        // The right text and image both start hidden, so setRightButtonText alone shows nothing
        // until setRightButtonVisible(true) makes the text visible.
        rightButtonText.setVisibility(GONE);
        rightButtonImage = new ImageView(context);
        rightButtonImage.setVisibility(GONE);
        // Listeners such as PageLoadPlugin tell the right button's clicks by this id.
        rightButtonText.setId(R.id.right_button);
        rightButtonImage.setId(R.id.right_button);
        rightButtonMore = createButton(context);
        rightButtonMore.setVisibility(GONE);
        // When a lookup gives null the button is left with no text rather than failing.
        Integer moreRes = TypeIcon.getIconRes(TypeIcon.moreKey);
        if (moreRes != null) {
            rightButtonMore.setText(moreRes);
        }
        right.addView(rightButtonText);
        right.addView(rightButtonImage, new LinearLayout.LayoutParams(dp(24), dp(24)));
        right.addView(rightButtonMore);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        line = new View(context);
        // ARGB black at low alpha, so the divider stays a faint line on either background.
        line.setBackgroundColor(0x1A000000);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        Integer backRes = TypeIcon.getIconRes(TypeIcon.backKey);
        if (backRes != null) {
            leftButtonText.setText(backRes);
        }
        Integer closeRes = TypeIcon.getIconRes(TypeIcon.closeKey);
        if (closeRes != null) {
            leftButton2Text.setText(closeRes);
        }
        setMinimumHeight(dp(44));
        // Must run after every child view exists, since it writes colours into the title, buttons
        // and divider; it also sets currentType to normal.
        setImmersionType(TYPE_NORMAL);
    }

    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(44));
        button.setPadding(dp(8), 0, dp(8), 0);
        return button;
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and truncates: 44dp at density 2.75 is
        // 121px, and 24dp at 2.625 is 63px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Type 1 is immersive: transparent background, no line, light buttons over the page. Type 0
     * takes the colours of the current mode.
     */
    public void setImmersionType(int type) {
        currentType = type;
        // Immersion clears the background, hides the divider and makes the title transparent so it
        // keeps its place while unseen; button colours stay as they were.
        if (type == TYPE_IMMERSION) {
            setBackgroundColor(Color.TRANSPARENT);
            titleView.setTextColor(Color.TRANSPARENT);
            line.setVisibility(GONE);
        } else {
            // The normal type picks one of the two colour sets from the shared mode; only the text
            // buttons are coloured, not the right image.
            boolean light = mode == 0;
            setBackgroundColor(light ? getImmersionLightBackgroundColor() : getImmersionDarkBackgroundColor());
            titleView.setTextColor(light ? getImmersionLightTitleColor() : getImmersionDarkTitleColor());
            int buttonColor = light ? getImmersionLightButtonColor() : getImmersionDarkButtonColor();
            leftButtonText.setTextColor(buttonColor);
            leftButton2Text.setTextColor(buttonColor);
            rightButtonText.setTextColor(buttonColor);
            rightButtonMore.setTextColor(buttonColor);
            line.setVisibility(VISIBLE);
        }
    }

    public int getCurrentType() {
        return currentType;
    }

    public int getToolbarHeight() {
        int height = getHeight();
        // Before the first layout getHeight() is 0, so this falls back to the 44dp minimum height
        // set in initView.
        return height > 0 ? height : dp(44);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLineVisible(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(@StringRes int resId) {
        leftButtonText.setText(resId);
    }

    public void setLeftButtonColor(int color) {
        leftButtonText.setTextColor(color);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButtonText.setOnClickListener(listener);
    }

    public TextView getLeftButton2Text() {
        return leftButton2Text;
    }

    public void setLeftButton2Text(@StringRes int resId) {
        leftButton2Text.setText(resId);
    }

    public void setLeftButton2Color(int color) {
        leftButton2Text.setTextColor(color);
    }

    public void setLeftButton2Listener(View.OnClickListener listener) {
        leftButton2Text.setOnClickListener(listener);
    }

    public void setLeftButton2Visible(boolean visible) {
        leftButton2Text.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getRightButtonText() {
        return rightButtonText;
    }

    /**
     * Text and image share the right slot: setting one hides the other.
     */
    public void setRightButtonText(@StringRes int resId) {
        rightButtonText.setText(resId);
        rightButtonImage.setVisibility(GONE);
    }

    public void setRightButtonText(String text) {
        rightButtonText.setText(text);
        rightButtonImage.setVisibility(GONE);
    }

    public void setRightButtonColor(int color) {
        rightButtonText.setTextColor(color);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        // One listener serves both text and image, since only one of them shows at a time; the
        // more button keeps its own listener.
        rightButtonText.setOnClickListener(listener);
        rightButtonImage.setOnClickListener(listener);
    }

    public void setRightButtonVisible(boolean visible) {
        // Shows the text only while the image is hidden, and false hides both. After
        // setRightButtonImage, setRightButtonVisible(true) leaves the image shown and the text
        // hidden.
        rightButtonText.setVisibility(visible && rightButtonImage.getVisibility() != VISIBLE ? VISIBLE : GONE);
        if (!visible) {
            rightButtonImage.setVisibility(GONE);
        }
    }

    public ImageView getRightButtonImage() {
        return rightButtonImage;
    }

    public void setRightButtonImage(int resId) {
        rightButtonImage.setImageResource(resId);
        rightButtonImage.setVisibility(VISIBLE);
        rightButtonText.setVisibility(GONE);
    }

    public void setRightButtonImageVisible(boolean visible) {
        // Hiding the image does not bring the text back; setRightButtonVisible(true) does that.
        rightButtonImage.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            rightButtonText.setVisibility(GONE);
        }
    }

    public void setRightButtonMoreVisible(boolean visible) {
        rightButtonMore.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightButtonMoreListener(View.OnClickListener listener) {
        rightButtonMore.setOnClickListener(listener);
    }
}
