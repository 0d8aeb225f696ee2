/*
 * Renders a badge that mirrors one entry kept by RedDotManager. While attached, the view registers
 * itself as a listener under its badge id. Each update arrives through onRedDotChanged, which
 * hands the RedDotInfo to setRedDotInfo to rebind the id, restyle the badge and show or hide it.
 * The badge type sets the look: type 0 hides the view, type 4 is a fixed-size dot with no text,
 * type 5 is a bubble, and types 1 and 3 get an outline drawn over the text in onDraw. Colours left
 * unset fall back to per-type defaults, and alwaysGone keeps the view hidden regardless.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lib.reddot.R;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotListener;
import com.velvatra.lib.reddot.RedDotManager;
import com.velvatra.lib.reddot.view.BubbleDrawable;
import com.velvatra.lib.reddot.view.RoundCornerDrawable;
import com.velvatra.util.base.ScreenUtil;

/**
 * 红点角标控件
 */
public class YuerRedDotView extends AppCompatTextView implements RedDotListener {

    private static final int DEFAULT_COLOR = 0xffff5151;
    private final static float DEFAULT_TEXT_SIZE_DP = 10;
    private final static float DEFAULT_DOT_SIZE_DP = 8;
    private static final float DEFAULT_STROKE_WIDTH_DP = 1.5f;
    private Paint strokePaint;
    private PaintFlagsDrawFilter drawFilter;
    private OnVisibleChangeListener visibleChangeListener;
    private OnBadgeChangeListener badgeChangeListener;

    private int badgeBgColor = Color.TRANSPARENT;//背景色
    private int badgeTextColor = Color.TRANSPARENT;//文字颜色
    /**
     * Applied once in applyTextStyle; later changes to this field are not pushed to the text size.
     */
    private int badgeTextSize;  // 角标文字大小(px)
    /**
     * Only used by drawStroke, so it affects types 1 and 3 only.
     */
    private int badgeStrokeWidth;  // 角标边框粗细
    /**
     * Distance of the outline rectangle from each edge, so that half of the stroke plus a 1dp gap
     * stays inside the view.
     */
    private float strokeInset;

    @RedDotInfo.Type
    private int badgeType;
    private String badgeText; // 角标的文本
    private String badgeId;

    private boolean alwaysGone;
    /**
     * When set, any visible state received in onRedDotChanged is immediately marked not visible in
     * the manager.
     */
    private boolean removeOnRead;// 收到显示的红点后，是否自动清除


    public YuerRedDotView(Context context) {
        this(context, null);
    }

    public YuerRedDotView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YuerRedDotView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23184);
        initView(context, attrs, defStyleAttr);
        AppMethodBeat.o(23184);
    }


    public void setRemoveOnRead(boolean removeOnRead) {
        AppMethodBeat.i(23192);
        this.removeOnRead = removeOnRead;
        AppMethodBeat.o(23192);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(23185);
        super.onAttachedToWindow();//在onAttachedToWindow里注册.在onDetachedFromWindow里反注册
        // An id read from XML is registered here. The sync that follows clears the id if the
        // manager returns null, because setRedDotInfo(null) unregisters and empties badgeId.
        if (!alwaysGone && !TextUtils.isEmpty(badgeId)) {
            RedDotManager.getInstance().register(badgeId, this);
            setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(badgeId));
        }
        AppMethodBeat.o(23185);
    }

    private void bindBadgeId(String badgeId) {
        AppMethodBeat.i(23186);
        //空id不处理
        if (TextUtils.isEmpty(badgeId)) {
            AppMethodBeat.o(23186);
            return;
        }

        // With no current id this is a first registration. A changed id moves the registration,
        // and the same id leaves it as it is, so the view is never registered twice.
        if (TextUtils.isEmpty(this.badgeId)) {
            RedDotManager.getInstance().register(badgeId, this);
        } else if (!TextUtils.equals(this.badgeId, badgeId)) {
            //有变化需先反注册旧的，再注册新的
            RedDotManager.getInstance().unregister(this.badgeId, this);
            RedDotManager.getInstance().register(badgeId, this);
        }
        this.badgeId = badgeId;
        AppMethodBeat.o(23186);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(23185);
        RedDotManager.getInstance().unregister(badgeId, this);
        super.onDetachedFromWindow();
        AppMethodBeat.o(23185);
    }

    private void initView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(23184);
        // Must run first: applyTextStyle needs badgeTextSize, and setBadgeType needs the type and
        // colours read here.
        readAttributes(context, attrs, defStyleAttr);//读取
        applyTextStyle();//显示样式
        setBadgeType(badgeType);
        setBadgeText(this.badgeText);

        AppMethodBeat.o(23184);
    }

    private void readAttributes(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(23184);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, 0);
        if (ta != null) {
            badgeType = ta.getInt(R.styleable.BadgeView_badgeType, 0);
            badgeId = ta.getString(R.styleable.BadgeView_badgeId);
            badgeText = ta.getString(R.styleable.BadgeView_badgeText);
            badgeTextSize = ta.getDimensionPixelSize(R.styleable.BadgeView_badgeTextSize, ScreenUtil.dp2px(context, DEFAULT_TEXT_SIZE_DP));
            badgeStrokeWidth = ta.getDimensionPixelSize(R.styleable.BadgeView_badgeStrokeWidth, ScreenUtil.dp2px(context, DEFAULT_STROKE_WIDTH_DP));
            // Integer division on the stroke width: a 3px stroke gives 3 / 2 = 1, plus 1dp in
            // pixels.
            strokeInset = badgeStrokeWidth / 2 + ScreenUtil.dp2px(getContext(), 1f);
            // Without the attribute the colour stays 0 (transparent), which later code treats as
            // "use the type's default".
            if (ta.hasValue(R.styleable.BadgeView_badgeBgColor)) {
                badgeBgColor = ta.getColor(R.styleable.BadgeView_badgeBgColor, getDefaultBadgeBgTextColor());
            }
            if (ta.hasValue(R.styleable.BadgeView_badgeTextColor)) {
                badgeTextColor = ta.getColor(R.styleable.BadgeView_badgeTextColor, getDefaultBadgeTextColor());
            }
            ta.recycle();
        }
        AppMethodBeat.o(23184);
    }

    private void applyTextStyle() {
        AppMethodBeat.i(23185);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize);  //px
        setSingleLine();
        setMaxLines(1);
        AppMethodBeat.o(23185);
    }


    /**
     * 角标改变监听
     *
     * @param badgeChangeListener
     */
    public void setBadgeChangeListener(OnBadgeChangeListener badgeChangeListener) {
        this.badgeChangeListener = badgeChangeListener;
    }

    public void setVisibleChangeListener(OnVisibleChangeListener visibleChangeListener) {
        this.visibleChangeListener = visibleChangeListener;
    }

    public void setBadgeType(@RedDotInfo.Type int type) {
        AppMethodBeat.i(23187);
        this.badgeType = type;
        // Type 0 means no badge: the view is hidden and no background, colour or padding is
        // applied.
        if (this.badgeType == 0) {
            setVisibility(GONE);
            AppMethodBeat.o(23187);
            return;
        }
        applyBackground();//背景
        // A configured colour of 0 falls back to the per-type default, so an explicitly
        // transparent text colour cannot be kept.
        setTextColor(badgeTextColor != 0 ? badgeTextColor : getDefaultBadgeTextColor());//字体颜色
        applyPadding();//边距
        AppMethodBeat.o(23187);
    }

    private void applyBackground() {
        AppMethodBeat.i(23185);
        // Only a non-zero configured colour is used; zero falls back to the type's
        // default.
        int bgColor = badgeBgColor != 0 ? badgeBgColor : getDefaultBadgeBgTextColor();
        switch (badgeType) {
            // A bubble background with a 6dp by 3dp arrow.
            case 5:
                BubbleDrawable bubbleDrawable = new BubbleDrawable(1);
                bubbleDrawable.setArrowSize(ScreenUtil.dp2px(getContext(), 6f), ScreenUtil.dp2px(getContext(), 3f));
                bubbleDrawable.setColor(bgColor);
                setBackground(bubbleDrawable);
                break;
            // Types 2 and 4 get a filled rounded rectangle with no border.
            case 2:
            case 4:
                GradientDrawable drawable = new RoundCornerDrawable();
                drawable.setColor(bgColor);
                drawable.setShape(GradientDrawable.RECTANGLE);
                setBackground(drawable);
                break;
            default:
                // 其余类型带白色描边
                drawable = new RoundCornerDrawable();
                drawable.setColor(bgColor);
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(ScreenUtil.dp2px(getContext(), 1f), Color.WHITE);
                setBackground(drawable);
                break;
        }
        AppMethodBeat.o(23185);
    }

    private void applyPadding() {
        AppMethodBeat.i(23185);
        // The dot type is sized by onMeasure instead, so padding and minimum width are cleared for
        // it. Other types get at least 16dp of width.
        if (badgeType != 4) {
            setMinWidth(ScreenUtil.dp2px(getContext(), 16f));
            if (badgeType == 5) {
                int hPadding = ScreenUtil.dp2px(getContext(), 6f);
                // The bottom padding (7dp) is 4dp larger than the top padding (3dp).
                setPadding(hPadding, ScreenUtil.dp2px(getContext(), 3f), hPadding, ScreenUtil.dp2px(getContext(), 7f));
            } else {
                int hPadding = ScreenUtil.dp2px(getContext(), 5.5f);
                setPadding(hPadding, ScreenUtil.dp2px(getContext(), 1f), hPadding, ScreenUtil.dp2px(getContext(), 1f));
            }
        } else {
            setMinWidth(0);
            setPadding(0, 0, 0, 0);
        }
        AppMethodBeat.o(23185);
    }

    /**
     * 设置要显示的角标文本
     *
     * @param badgeText Badget文本
     */
    public void setBadgeText(String badgeText) {
        AppMethodBeat.i(23186);
        this.badgeText = badgeText;
        // Type 4 shows no text, and its visibility is left to the caller.
        if (badgeType != 4) {
            // 角标文本:无数据处理
            if (TextUtils.isEmpty(this.badgeText) || badgeType == 0) {
                setVisibility(GONE);
                AppMethodBeat.o(23186);
                return;
            }
            setVisibility(VISIBLE);
            //更新小红点数据
            setText(badgeText);
        } else {
            setText("");
        }
        AppMethodBeat.o(23186);
    }

    private int getDefaultBadgeBgTextColor() {
        AppMethodBeat.i(23188);
        int textBgColor = DEFAULT_COLOR;
        // Types 1 and 3 invert the scheme: a white background with a red text colour, while every
        // other type is red with white text.
        if (badgeType == 3 || badgeType == 1) {
            textBgColor = Color.WHITE;
        }
        AppMethodBeat.o(23188);
        return textBgColor;

    }

    private int getDefaultBadgeTextColor() {
        AppMethodBeat.i(23188);
        int textBgColor = Color.WHITE;
        if (badgeType == 3 || badgeType == 1) {
            textBgColor = DEFAULT_COLOR;
        }
        AppMethodBeat.o(23188);
        return textBgColor;
    }

    /**
     * 角标文本颜色
     *
     * @param badgeTextColor 颜色，不是colorId
     */
    public void setBadgeTextColor(int badgeTextColor) {
        AppMethodBeat.i(23187);
        this.badgeTextColor = badgeTextColor;
        // Unlike setBadgeType, this applies the value as given, so 0 here makes the text
        // transparent instead of using the default.
        setTextColor(badgeTextColor);
        AppMethodBeat.o(23187);
    }

    private int getBadgeTextColor() {
        AppMethodBeat.i(23188);
        int textColor = this.badgeTextColor != 0 ? this.badgeTextColor : getDefaultBadgeTextColor();
        AppMethodBeat.o(23188);
        return textColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(23189);
        // The dot ignores the measure specs and always takes a square of 8dp on each side.
        if (badgeType == 4) {
            int size = ScreenUtil.dp2px(getContext(), DEFAULT_DOT_SIZE_DP);
            setMeasuredDimension(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        AppMethodBeat.o(23189);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(23190);
        super.onDraw(canvas);
        // Only types 1 and 3 get an outline, drawn after the text so it sits on top.
        if (badgeType == 3 || badgeType == 1) {
            drawStroke(canvas);
        }
        AppMethodBeat.o(23190);
    }

    private void drawStroke(Canvas canvas) {
        AppMethodBeat.i(23190);
        // The paint is created once on the first draw and reused for later frames.
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            canvas.setDrawFilter(drawFilter);
        }
        // The outline uses the same colour as the text, read each frame so colour changes show on
        // the next draw.
        strokePaint.setColor(getBadgeTextColor());
        strokePaint.setStrokeWidth(badgeStrokeWidth);

        RectF rect = new RectF(strokeInset, strokeInset, getWidth() - strokeInset, getHeight() - strokeInset);
        // A radius of half the height gives rounded ends: for example, a 16px tall view uses a
        // radius of 8px.
        float round = getHeight() / 2f;
        canvas.drawRoundRect(rect, round, round, strokePaint);
        AppMethodBeat.o(23190);
    }

    public void setRedDotInfo(RedDotInfo redDotInfo) {
        AppMethodBeat.i(23191);
        if (redDotInfo == null) {
            // With no info the view drops its id and listener, so later manager updates for that
            // id no longer reach it.
            if (!TextUtils.isEmpty(this.badgeId)) {
                RedDotManager.getInstance().unregister(this.badgeId, this);
                badgeId = "";
            }
            setVisibility(View.GONE);
        } else {
            //绑定新的badgeId
            bindBadgeId(redDotInfo.id);
            if (redDotInfo.visible) {
                setVisibility(View.VISIBLE);
                // When the type changes, the style is rebuilt before the text is set, because
                // setBadgeText branches on the new type. With the same type, the dot needs no text
                // update.
                if (badgeType != redDotInfo.type) {
                    setBadgeType(redDotInfo.type);
                    setBadgeText(redDotInfo.text);
                } else if (badgeType != 4) {
                    setBadgeText(redDotInfo.text);
                }
            } else {
                setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(23191);
    }

    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(23187);
        // alwaysGone forces GONE here, while the listener still receives whether the requested
        // value was VISIBLE.
        if (alwaysGone) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibleChanged(visibility == VISIBLE);
        }
        AppMethodBeat.o(23187);
    }

    /**
     * 是否总是隐藏
     *
     * @param alwaysGone
     */
    public void setAlwaysGone(boolean alwaysGone) {
        AppMethodBeat.i(23192);
        this.alwaysGone = alwaysGone;
        if (this.alwaysGone) {
            setVisibility(GONE);
        } else {
            // Turning alwaysGone off resyncs from the manager, which may hide the view or clear
            // the id if no info exists.
            setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(this.badgeId));
        }
        AppMethodBeat.o(23192);
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        AppMethodBeat.i(23186);
        // The id itself is not stored directly. It comes from the info the manager returns, and a
        // null result clears the current id.
        setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(badgeId));
        AppMethodBeat.o(23186);
    }

    public void refresh() {
        AppMethodBeat.i(23185);
        if (TextUtils.isEmpty(this.badgeId)) {
            setVisibility(GONE);
        } else {
            RedDotManager.getInstance().refresh(this.badgeId);
        }
        AppMethodBeat.o(23185);

    }

    @Override
    public void onRedDotChanged(RedDotInfo redDotInfo) {
        AppMethodBeat.i(23191);
        // While hidden permanently, updates are dropped entirely, including the badge-change
        // callback.
        if (alwaysGone) {
            AppMethodBeat.o(23191);
            return;
        }

        if (removeOnRead && redDotInfo != null && redDotInfo.visible) {
            // Marks the entry read in the manager, then redraws from the manager's state so that
            // the view reflects the change.
            RedDotManager.getInstance().setVisible(this.badgeId, false);
            setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(this.badgeId));
        } else {
            setRedDotInfo(redDotInfo);
        }

        if (badgeChangeListener != null) {
            // The listener receives the info as it arrived, even when removeOnRead has since
            // hidden it.
            badgeChangeListener.onBadgeChanged(redDotInfo);
        }
        AppMethodBeat.o(23191);
    }

    public interface OnVisibleChangeListener {
        void onVisibleChanged(boolean visible);
    }

    public interface OnBadgeChangeListener {
        void onBadgeChanged(RedDotInfo redDotInfo);
    }
}
