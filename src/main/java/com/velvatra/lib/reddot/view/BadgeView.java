/*
 * Shows a red-dot badge inside a FrameLayout and keeps it in step with RedDotManager, which it
 * joins as a listener for the bound badge id. State from the manager flows through onRedDotChanged
 * or setRedDotInfo into bindBadgeId, setVisibility and setBadgeType. The type decides whether a
 * lazily created text view or image view is shown, and how the text view's background, size and
 * padding are set. Registration is added on attach and on binding, and removed on detach, on
 * rebinding and when null info arrives with an id bound. Many methods first call
 * PatchDispatcher.dispatch and, when its result isSupported, return that result instead of running
 * their own body.
 */
package com.velvatra.lib.reddot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lib.reddot.R;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotListener;
import com.velvatra.lib.reddot.RedDotManager;

/**
 * 小红点控制视图
 */
public class BadgeView extends FrameLayout implements RedDotListener {

    // 小红点测量相关的
    public final static int dotSize = dpToPx(8);
    /**
     * All of these pixel sizes are computed once, when the class loads, so they follow the density
     * of the context that EnvironmentService returns at that moment; at density 2, minSize is 28
     * px and horizontalPadding is 8 px.
     */
    public final static int minSize = dpToPx(14);
    public final static int horizontalPadding = dpToPx(4);
    public final static int pointerWidth = dpToPx(4);
    public final static int pointerHeight = dpToPx(2);
    public final static int defaultStrokeWidth = dpToPx(1);

    // 默认的小红点颜色
    public static int defaultBgColor = 0xFFFF5151;

    /**
     * 文本视图
     */
    public AppCompatTextView textView;


    /**
     * Created only when the badge type first becomes 6 and null until then, so callers of
     * getBadgeImageView must check for null.
     */
    public YppImageView imageView;

    /**
     * Empty or null means unbound; bindBadgeId, setRedDotInfo and the attach and detach callbacks
     * keep the manager listener registration in step with this value.
     */
    public String badgeId;
    /**
     * Holds the last text or icon address passed in; onMeasure measures it to size the text view.
     */
    public String badgeText;
    /**
     * When set, a visible state arriving in onRedDotChanged is cleared in the manager at once
     * instead of being shown as it arrived.
     */
    public boolean autoClear;

    @RedDotInfo.Type
    public int badgeType;
    /**
     * Null means each color falls back to the default chosen by badgeType at the moment it is
     * applied.
     */
    public Integer bgColor = null, textColor = null;
    /**
     * A textSize of 0 or less selects the default 9dp size with the shared typeface; strokeWidth
     * comes from the XML attribute and defaults to defaultStrokeWidth.
     */
    public int textSize = 0, strokeWidth;
    /**
     * Set in initAttrs as half of strokeWidth plus defaultStrokeWidth; for example, 2 px and 2 px
     * give 1 + 2 = 3 px.
     */
    public float strokeOffset;
    /**
     * Both listeners are cleared in onDetachedFromWindow, so they must be set again after the view
     * is reattached.
     */
    public OnBadgeChangeListener badgeChangeListener;
    public OnBadgeVisibleListener badgeVisibleListener;
    /**
     * 是否正在接收红点状态回调？此时不要调用 onRedDotChanged 方法，会死循环
     */
    public boolean dispatching = false;

    /**
     * @param dipValue 要转换的dip
     * @return 返回dipValue对应的px
     */
    public static int dpToPx(float dipValue) {
        // Runs during the static initialization of this class, so the EnvironmentService context
        // is read when BadgeView is first loaded.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Float(dipValue)}, null, true, 16723, 19);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        } else {
            AppMethodBeat.i(21894);
            // The result is rounded, so at density 1.5, 1dp
            // gives round(1.5) = 2 px.
            int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, EnvironmentService.getInstance().getContext().getResources().getDisplayMetrics()));
            AppMethodBeat.o(21894);
            return px;
        }
    }

    /**
     * @return 获取按钮内的文本颜色值
     */
    private int getBadgeTextColor() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16723, 13);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        } else {
            AppMethodBeat.i(21886);
            // An explicit textColor wins; otherwise the type-based default is recomputed on each
            // call, so it follows later type changes and setDefaultBadgeColor.
            int val = textColor != null ? textColor : getDefaultBadgeTextColor();
            AppMethodBeat.o(21886);
            return val;
        }
    }

    /**
     * Types 3 and 1 invert the scheme, with a white fill and the shared red as text color, while
     * every other type uses a shared red fill with white text.
     */
    private int getDefaultBadgeBgTextColor() {
        return (badgeType == 3 || badgeType == 1) ? 0xFFffffff : defaultBgColor;
    }

    /**
     * Mirror of getDefaultBadgeBgTextColor, so the default text color is always the opposite of
     * the default fill.
     */
    private int getDefaultBadgeTextColor() {
        return (badgeType == 3 || badgeType == 1) ? defaultBgColor : 0xFFffffff;
    }

    /**
     * 设置全局默认小红点颜色
     */
    public static void setDefaultBadgeColor(@ColorInt final int defaultColor) {
        // Only affects colors computed after this call; badges already drawn keep their old
        // drawable and text color until setBadgeType rebuilds them for a different type.
        defaultBgColor = defaultColor;
    }

    /**
     * 创建一个新的小红点视图
     *
     * @param context 上下文
     */
    public BadgeView(Context context) {
        this(context, null);
    }

    /**
     * 创建一个新的小红点视图
     *
     * @param context 上下文
     * @param attrs   属性数组
     */
    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 创建一个新的小红点视图
     *
     * @param context 上下文
     * @param attrs   属性数组
     * @param style   属性样式
     */
    public BadgeView(Context context, @Nullable AttributeSet attrs, int style) {
        super(context, attrs, style);
        AppMethodBeat.i(21864);
        this.initAttrs(context, attrs, style);
        AppMethodBeat.o(21864);
    }

    /**
     * 接收红点状态变化的通知
     *
     * @param redDotInfo 当前的红点状态
     */
    @Override
    public void onRedDotChanged(RedDotInfo redDotInfo) {
        if (PatchDispatcher.dispatch(new Object[]{redDotInfo}, this, false, 16723, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(21892);
        // Re-entry guard: a nested call while the flag is set returns at once, so a notification
        // triggered from inside this method cannot recurse.
        if (this.dispatching) {
            AppMethodBeat.o(21892);
            return;
        }
        this.dispatching = true;
        // With autoClear, a visible state is first hidden in the manager, and the view then shows
        // the manager's current info for badgeId rather than the incoming one.
        if (this.autoClear && redDotInfo != null && redDotInfo.visible) {
            RedDotManager.getInstance().hideRedDotAndNotify(this.badgeId, false);
            this.setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(this.badgeId));
        } else {
            this.setRedDotInfo(redDotInfo);
        }

        // The change listener receives the incoming redDotInfo, even when autoClear replaced what
        // is displayed.
        if (this.badgeChangeListener != null) {
            this.badgeChangeListener.onBadgeChanged(redDotInfo);
        }

        this.dispatching = false;
        AppMethodBeat.o(21892);
    }

    /**
     * Shows the manager's current state for the bound badge id.
     */
    public void refreshBadge() {
        this.setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(this.badgeId));
    }

    public void clearBadge() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16723, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(21891);
        // A badge that is already GONE has nothing to clear.
        if (this.getVisibility() == GONE) {
            AppMethodBeat.o(21891);
            return;
        }
        // Without a bound id the view hides itself; with one, only the manager's state is changed
        // and the view is not hidden here.
        if (TextUtils.isEmpty(this.badgeId)) {
            this.setVisibility(GONE);
        } else {
            RedDotManager.getInstance().hideRedDot(this.badgeId);
        }
        AppMethodBeat.o(21891);
    }

    public final void initAttrs(Context context, @Nullable AttributeSet attrs, int style) {
        if (PatchDispatcher.dispatch(new Object[]{context, attrs, new Integer(style)}, this, false, 16723, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(21872);
        // The typeface is static, so it is loaded from assets once and then shared by every badge.
        if (BadgeView.typeface == null) {
            BadgeView.typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/bx_red_roboto_medium.ttf");
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, style, 0);
        if (attributes != null) {
            // The type defaults to 0; because badgeType also starts at 0, setBadgeType then
            // returns early and creates no child view for XML that gives no type.
            int type = attributes.getInt(R.styleable.BadgeView_badgeType, 0);
            this.badgeId = attributes.getString(R.styleable.BadgeView_badgeId);
            this.badgeText = attributes.getString(R.styleable.BadgeView_badgeText);
            this.strokeWidth = attributes.getDimensionPixelSize(R.styleable.BadgeView_badgeStrokeWidth, defaultStrokeWidth);
            this.strokeOffset = this.strokeWidth * 1.0f / 2f + defaultStrokeWidth;
            // Colors and text size are stored only when the attribute is present, leaving null or
            // 0 so that the type-based defaults apply.
            if (attributes.hasValue(R.styleable.BadgeView_badgeBgColor)) {
                this.bgColor = attributes.getColor(R.styleable.BadgeView_badgeBgColor, this.getDefaultBadgeBgTextColor());
            }
            if (attributes.hasValue(R.styleable.BadgeView_badgeTextColor)) {
                this.textColor = attributes.getColor(R.styleable.BadgeView_badgeTextColor, this.getDefaultBadgeTextColor());
            }
            if (attributes.hasValue(R.styleable.BadgeView_badgeTextSize)) {
                this.textSize = attributes.getDimensionPixelSize(R.styleable.BadgeView_badgeTextSize, 0);
            }
            attributes.recycle();
            this.setBadgeType(type);

            // Text is applied only after setBadgeType may have created the text view; type 4 is a
            // plain dot and never shows text.
            if (type != 4 && !TextUtils.isEmpty(this.badgeText) && this.textView != null) {
                this.setBadgeText(this.badgeText);
            }
        }

        AppMethodBeat.o(21872);
    }

    public final void bindBadgeId(String badgeId) {
        if (PatchDispatcher.dispatch(new Object[]{badgeId}, this, false, 16723, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(21869);
        // An empty id is ignored and leaves the current binding in place.
        if (TextUtils.isEmpty(badgeId)) {
            AppMethodBeat.o(21869);
        } else {
            // Registers only on the first binding or when the id changes, removing the old
            // registration first, so rebinding the same id adds no duplicate here; an id set from
            // XML gets registered in onAttachedToWindow instead.
            if (TextUtils.isEmpty(this.badgeId)) {
                RedDotManager.getInstance().addListener(badgeId, this);
            } else if (!TextUtils.equals(this.badgeId, badgeId)) {
                RedDotManager.getInstance().removeListener(this.badgeId, this);
                RedDotManager.getInstance().addListener(badgeId, this);
            }

            this.badgeId = badgeId;
            AppMethodBeat.o(21869);
        }
    }

    public void setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
    }

    public void setImageSize(int width, int height) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(width), new Integer(height)}, this, false, 16723, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(21883);
        // Has no effect until setBadgeType(6) has created the image view.
        if(imageView!=null){
            imageView.setOverrideSize(width,height);
        }
        AppMethodBeat.o(21883);
    }

    /**
     * 获取当前绑定的红点ID
     *
     * @return 获取当前绑定的红点ID
     */
    public String getBadgeId() {
        return this.badgeId;
    }

    @Nullable
    public YppImageView getBadgeImageView() {
        return imageView;
    }

    @Nullable
    public TextView getBadgeTextView() {
        return this.textView;
    }


    /**
     * 获取当前小红点的类型
     *
     * @return 小红点的类型
     */
    public @RedDotInfo.Type
    int getBadgeType() {
        return this.badgeType;
    }

    /**
     * 更新背景
     */
    public final void updateBackground() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16723, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(21878);

        // This local color shadows the field: the explicit bgColor if one is set, else the type
        // default. It requires textView to exist, as it does when setBadgeType calls this method.
        int bgColor = this.bgColor != null ? this.bgColor : this.getDefaultBadgeBgTextColor();
        // Type 5 gets a bubble with a centered pointer below the body; every other type gets a
        // rounded rectangle whose radius RoundCornerDrawable sets from its width.
        if (this.badgeType != 5) {
            RoundCornerDrawable background = new RoundCornerDrawable();
            background.setColor(bgColor);
            background.setShape(GradientDrawable.RECTANGLE);

            // The inverted types 1 and 3 get a 1dp outline in the shared red around their white
            // fill; the outline uses defaultStrokeWidth, not strokeWidth.
            if (badgeType == 3 || badgeType == 1) {
                background.setStroke(defaultStrokeWidth, defaultBgColor);
            }

            this.textView.setBackground(background);
        } else {
            BubbleDrawable drawable = new BubbleDrawable(BubbleDrawable.CENTER);
            drawable.setPointerSize(pointerWidth, pointerHeight);
            drawable.setColor(bgColor);
            this.textView.setBackground(drawable);
        }

        AppMethodBeat.o(21878);
    }

    /**
     * 更新文本尺寸
     */
    public final void updateTextSize() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16723, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(21876);

        // Type 4 is an empty dot, so its text size is left alone.
        if (this.badgeType == 4) {
            AppMethodBeat.o(21876);
        } else if (this.textSize > 0) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            AppMethodBeat.o(21876);
        } else {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            this.textView.setTypeface(BadgeView.typeface);
            AppMethodBeat.o(21876);
        }
    }

    /**
     * 更新文本内边距
     */
    public final void updateTextPadding() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16723, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(21879);

        // A dot gets no padding, and onMeasure fixes its size to dotSize.
        if (badgeType == 4) {
            this.textView.setPadding(0, 0, 0, 0);
        } else {
            this.textView.setMinWidth(minSize);
            // The bubble adds pointerHeight to the minimum height and to the bottom padding,
            // keeping the text in the body above the pointer; at density 2 that gives a 32 px
            // minimum height and 4 px of bottom padding.
            if (badgeType == 5) {
                this.textView.setMinHeight(minSize + pointerHeight);
                this.textView.setPadding(horizontalPadding, 0, horizontalPadding, pointerHeight);
            } else {
                this.textView.setMinHeight(minSize);
                this.textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }
        }

        AppMethodBeat.o(21879);
    }


    /*============================================= Life cycle ============================================*/

    /**
     * attach 方法，如果绑定红点 ID 会重新绑定一次
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16723, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(21867);
        // Registers again on every attach, matching the removal in onDetachedFromWindow, then
        // pulls the manager's current state so that changes made while detached are shown.
        super.onAttachedToWindow();

        if (!TextUtils.isEmpty(this.badgeId)) {
            RedDotManager.getInstance().addListener(this.badgeId, this);
            this.setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(this.badgeId));
        }
        AppMethodBeat.o(21867);
    }


    /**
     * detach 方法，如果绑定红点 ID 会取消绑定
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16723, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(21870);
        // Unregisters so the manager stops calling back into a detached view; the id itself is
        // kept for the next attach.
        if (!TextUtils.isEmpty(this.badgeId)) {
            RedDotManager.getInstance().removeListener(this.badgeId, this);
        }

        if (this.badgeChangeListener != null) {
            this.badgeChangeListener = null;
        }

        if (this.badgeVisibleListener != null) {
            this.badgeVisibleListener = null;
        }

        super.onDetachedFromWindow();
        AppMethodBeat.o(21870);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果是文本，则在测量之前重新计算宽度
        if (PatchDispatcher.dispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, false, 16723, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(21887);
        // Type 0 and a missing text view skip resizing; the text view's layout params are
        // rewritten before super.onMeasure so the child is measured with them.
        if (this.badgeType != 0 && this.textView != null && this.textView.getLayoutParams() != null) {
            int width, height;
            ViewGroup.LayoutParams lp = this.textView.getLayoutParams();
            // A dot is a dotSize square, which is 16 px at density 2.
            if (badgeType == 4) {
                height = width = dotSize;
            } else {
                // The text width is the measured text plus the horizontal padding, but never less
                // than minSize. At density 2, with 8 px of padding per side, a 10 px wide text
                // gives 26 px, which is raised to 28 px, while a 20 px text gives 36 px.
                if (!TextUtils.isEmpty(badgeText)) {
                    width = (int) (this.textView.getPaint().measureText(badgeText));
                    width = Math.max(this.textView.getPaddingLeft() + this.textView.getPaddingRight() + width, minSize);
                } else {
                    // Without text the width wraps its content, and the height always wraps for
                    // non-dot types.
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            lp.width = width;
            lp.height = height;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(21887);
    }

    /*============================================   set  ====================================================*/

    public void setBadgeChangeListener(OnBadgeChangeListener badgeChangeListener) {
        this.badgeChangeListener = badgeChangeListener;
    }

    /**
     * 设置图标地址，为空不显示
     *
     * @param content 图标地址
     */
    public void setBadgeIcon(String content) {
        if (PatchDispatcher.dispatch(new Object[]{content}, this, false, 16723, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(21884);

        // The icon address is stored in badgeText, the same field the text path uses.
        badgeText = content;
        if(imageView==null){
            AppMethodBeat.o(21884);
            return ;
        }
        // An empty address leaves the image view's visibility and image as they were.
        if (TextUtils.isEmpty(content)) {
            AppMethodBeat.o(21884);
            return;
        }

        // bringToFront places the icon above the text view in the frame.
        imageView.setVisibility(View.VISIBLE);
        imageView.bringToFront();
        imageView.loadString(content);

        AppMethodBeat.o(21884);
    }

    /**
     * 设置 id
     *
     * @param id RedDotInfo ID
     */
    public void setBadgeId(String id) {
        if (PatchDispatcher.dispatch(new Object[]{id}, this, false, 16723, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(21873);
        // Does not assign badgeId directly: the manager's info for id is applied, and its key is
        // what gets bound; if the lookup returns null, setRedDotInfo unbinds and hides the view.
        this.setRedDotInfo(RedDotManager.getInstance().getRedDotInfo(id));
        AppMethodBeat.o(21873);
    }

    /**
     * 设置文本内容，为空不显示
     *
     * @param content 文本内容
     */
    public void setBadgeText(String content) {
        if (PatchDispatcher.dispatch(new Object[]{content}, this, false, 16723, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(21881);
        // Text is stored even without a text view, so onMeasure can use it once one exists.
        this.badgeText = content;
        if (this.textView == null) {
            AppMethodBeat.o(21881);
            return;
        }

        // Empty text hides only the text view, not the badge itself.
        if (TextUtils.isEmpty(content)) {
            this.textView.setVisibility(GONE);
        } else {
            this.textView.setVisibility(View.VISIBLE);
            this.textView.bringToFront();
            this.textView.setText(this.badgeText);
        }
        AppMethodBeat.o(21881);
    }

    public void setBadgeType(@RedDotInfo.Type int badgeType) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(badgeType)}, this, false, 16723, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(21875);
        // Setting the current type again does nothing, so color or size fields changed afterwards
        // are not re-applied by repeating the type.
        if (this.badgeType == badgeType) {
            AppMethodBeat.o(21875);
            return;
        }

        this.badgeType = badgeType;
        // Type 0 hides both children but keeps them for reuse.
        if (badgeType == 0) {
            if (this.textView != null) {
                this.textView.setVisibility(GONE);
            }
            if (this.imageView != null) {
                this.imageView.setVisibility(GONE);
            }
        } else if(badgeType==6){
            if(this.imageView==null){
                this.imageView=new YppImageView(getContext());
                addView(imageView);
            }
            if(this.textView!=null){
                this.textView.setVisibility(GONE);
            }
        }else{
            // Every other type uses a single-line, centered text view that is created once; its
            // background, text color, size and padding are then applied again for the new type.
            if (this.textView == null) {
                this.textView = new AppCompatTextView(getContext());
                this.textView.setSingleLine();
                this.textView.setGravity(Gravity.CENTER);
                this.textView.setMaxLines(1);
                this.addView(this.textView);
            }
            if(this.imageView!=null){
                this.imageView.setVisibility(GONE);
            }
            this.updateBackground();
            this.textView.setTextColor(this.getBadgeTextColor());
            this.updateTextSize();
            this.updateTextPadding();
            // Type 4 clears the text and forces the text view visible, so its background is drawn
            // as a bare dot.
            if (this.badgeType == 4) {
                this.textView.setText("");
                this.textView.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(21875);
    }

    /**
     * 设置显示状态变化的监听器
     *
     * @param badgeVisibleListener 监听器
     */
    public void setBadgeVisibleChangeListener(OnBadgeVisibleListener badgeVisibleListener) {
        this.badgeVisibleListener = badgeVisibleListener;
    }

    /**
     * 设置红点内容
     */
    public void setRedDotInfo(RedDotInfo redDotInfo) {
        if (PatchDispatcher.dispatch(new Object[]{redDotInfo}, this, false, 16723, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(21888);

        // Null info unbinds from the manager, clears the id and hides the badge.
        if (redDotInfo == null) {
            if (!TextUtils.isEmpty(this.badgeId)) {
                RedDotManager.getInstance().removeListener(this.badgeId, this);
                this.badgeId = "";
            }
            this.setVisibility(GONE);
            AppMethodBeat.o(21888);
            return;
        }

        // Binding happens before the content is applied. An empty redDotInfo.key keeps the old
        // binding.
        this.bindBadgeId(redDotInfo.key);

        // The type is applied before the content so that the right child exists; for type 6 the
        // size is set before the icon loads, and type 4 never receives text.
        if (redDotInfo.visible) {
            this.setVisibility(View.VISIBLE);
            this.setBadgeType(redDotInfo.type);
            if(badgeType==6){
                this.setImageSize(redDotInfo.width, redDotInfo.height);
                this.setBadgeIcon(redDotInfo.content);
            }else if (badgeType != 4) {
                this.setBadgeText(redDotInfo.content);
            }
        } else {
            // A hidden state keeps the current type and content.
            this.setVisibility(GONE);
        }

        AppMethodBeat.o(21888);
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(visibility)}, this, false, 16723, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(21890);

        // The listener fires only on an actual change and reports true only for VISIBLE, so a
        // change from GONE to INVISIBLE reports false.
        final int last = this.getVisibility();
        super.setVisibility(visibility);

        if (this.badgeVisibleListener != null && last != visibility) {
            this.badgeVisibleListener.onVisibleChanged(visibility == View.VISIBLE);
        }
        AppMethodBeat.o(21890);
    }

    /**
     * Receives true only when the badge becomes VISIBLE, as decided in setVisibility.
     */
    public interface OnBadgeVisibleListener {
        void onVisibleChanged(boolean visible);
    }


    /**
     * Called from onRedDotChanged with the incoming state, after the view has been updated.
     */
    public interface OnBadgeChangeListener {
        void onBadgeChanged(RedDotInfo redDotInfo);
    }


    //字体
    public static Typeface typeface;

}
