/*
 * Draws a row of page indicators, one per item, where the selected item is wider than the rest,
 * and shifts that extra width between neighbours as a ViewPager scrolls. XML attributes give raw
 * sizes; calculateSizes turns them into pixel sizes with shape-dependent defaults, the measure
 * methods size the view from them, computeRects lays out one RectF per item in rectList, and
 * drawIndicators paints each rect, blending colors by how far it is wider than normal. Pager
 * callbacks go to navigatorHelper, which reports back through onLeave, where updateRectPositions
 * reshapes the existing rects in place. Nearly every method first passes its arguments to
 * PatchDispatcher and returns that result instead when isSupported is set. rectList must hold
 * count rects, built by setCount or setCurrentPosition, before scroll updates arrive.
 */
package com.ixrovio.playwith.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.Lux;
import com.velvatra.lux.R;
import com.velvatra.lux.component.tab.NavigatorHelper;
import com.elralix.ui.widget.EaseCubicInterpolator;
import com.velvatra.lux.utils.LuxColorsKt;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the pager listener and the navigator listener: pager events are forwarded to
 * navigatorHelper, and navigatorHelper calls this view back as its registered scroll listener.
 */
public class RoundRectIndicator extends View implements ViewPager.OnPageChangeListener, NavigatorHelper.OnNavigatorScrollListener {

    public static final String TAG;

    static {
        AppMethodBeat.i(34134);
        TAG = RoundRectIndicator.class.getSimpleName();
        AppMethodBeat.o(34134);
    }

    /**
     * Marker annotation with no members and no retention or target, so it checks nothing;
     * indicatorType can hold any int, and the code treats 1 as the slanted shape and every other
     * value as the rounded one.
     */
    public @interface Type {
    }

    @Type
    public int indicatorType; // 指示器类型
    public int count; // 指示器数量
    @ColorInt
    public int normalColor; // 正常颜色
    @ColorInt
    public int selectedColor; // 选中颜色
    /**
     * A value of -1 means the attribute was not set, and calculateSizes replaces it with the
     * shape's default.
     */
    public int rawNormalSize; // 外部设置的：正常尺寸
    public int rawSelectedSize; // 外部设置的：选中尺寸
    public int rawIndicatorSpace; // 外部设置的：间隙尺寸

    /**
     * With shape 1 this is a fixed 4dp; otherwise it equals normalSize, so unselected rounded
     * items are as tall as they are wide.
     */
    public int indicatorHeight; // 指示器高度
    public int normalSize; // 计算后的：正常尺寸
    public int selectedSize; // 计算后的：选中尺寸
    /**
     * Half of normalSize, so an unselected rounded item becomes a circle; for example, normal 4px
     * gives radius 2.
     */
    public float radius; // 计算后的：圆角半径
    public int indicatorSpace; // 计算后的：间隙尺寸

    /**
     * Defaults to 0.5dp; together with normalStrokeColor it decides in hasStroke whether an
     * outline pass is drawn.
     */
    public float strokeWidth; // 边框宽度
    @ColorInt
    public int normalStrokeColor; // 描边颜色
    @ColorInt
    public int selectedStrokeColor; // 选中描边颜色

    /**
     * Rebuilt from scratch by computeRects, then mutated in place by updateRectPositions during
     * scrolling; drawIndicators reads it every frame.
     */
    public List<RectF> rectList; // 所有指示器矩形的集合

    /**
     * Maps the linear page offset to the share of extra width moved, so the width transfer eases
     * in and out while the finger moves at a constant rate.
     */
    public Interpolator startInterpolator = new EaseCubicInterpolator(0.5f, 0.0f, 0.5f, 1.0f); // 动画插值器，用来改变每个矩形滚动偏移时的宽度
    public NavigatorHelper navigatorHelper; // 滚动辅助类，把页面滚动转换为导航回调
    public Paint fillPaint; // 填充画笔
    public Paint strokePaint; // 描边画笔
    /**
     * Written by computeRects, onPageSelected and updateRectPositions; drawing reads rect widths,
     * not this value.
     */
    public int currentPosition; // 当前位置
    public int nextPosition = 0; // 下一个位置
    /**
     * Horizontal shift of 1dp applied to the top-left and bottom-right corners when shape 1 draws
     * a slanted item.
     */
    public int slantOffset; // 斜切偏移

    /**
     * One path object reused for every slanted item; drawItem resets it after each draw so items
     * don't accumulate.
     */
    public Path path; // 路径
    // 指示器辅助
    public RoundRectIndicatorHelper helper;

    public RoundRectIndicator(Context context) {
        this(context, null);
    }

    public RoundRectIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 初始化
    public RoundRectIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(34095);

        // Paints, path, list and navigatorHelper are created before initAttributes because it
        // configures strokePaint and registers this view on navigatorHelper.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectList = new ArrayList<>();

        navigatorHelper = new NavigatorHelper();
        nextPosition = 0;
        // The global default shape is read first so that lux_indicatorShape from XML, read in
        // initAttributes, can override it.
        indicatorType = Lux.getIndicatorType();
        slantOffset = LuxScreenUtil.dpToPx(1.0F);
        initAttributes(context, attrs, defStyleAttr);
        // The helper is created last, after sizes have been computed from the attributes.
        helper = new RoundRectIndicatorHelper(this);
        AppMethodBeat.o(34095);
    }

    /**
     * One selected width plus count-1 normal widths, each with its preceding gap. Count 3,
     * selected 8, normal 4, space 5 gives 8 + 2*9 = 26.
     */
    private int getIndicatorInnerWidth() {
        return selectedSize + (count - 1) * (indicatorSpace + normalSize);
    }

    /**
     * Used both as the wrap-content height and as the reference height for centering rects in
     * computeRects.
     */
    private int getReMeasuredHeight() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 68, 9);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(34108);
        int height = indicatorHeight + getPaddingTop() + getPaddingBottom();
        AppMethodBeat.o(34108);
        return height;
    }

    // 计算已选择，正常 的尺寸
    public final void calculateSizes() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 68, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(34098);
        // The -1 sentinel from initAttributes picks the default size for the current shape; any
        // other value is kept as given.
        this.normalSize = this.rawNormalSize == -1 ? getDefaultNormalSize() : this.rawNormalSize;
        this.selectedSize = this.rawSelectedSize == -1 ? getDefaultSelectedSize() : this.rawSelectedSize;
        this.indicatorSpace = this.rawIndicatorSpace == -1 ? getDefaultSpace() : this.rawIndicatorSpace;
        if (this.indicatorType == 1) {
            this.indicatorHeight = LuxScreenUtil.dpToPx(4.0F);
        } else {
            this.indicatorHeight = this.normalSize;
        }
        // Computed for both shapes, though only the rounded shape draws with it; setRadius and
        // setIndicatorHeight values are overwritten whenever this method runs again.
        this.radius = (this.normalSize / 2.0f);
        AppMethodBeat.o(34098);
    }

    // 初始化属性
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchDispatcher.dispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, false, 68, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(34097);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LuxIndicator);
        indicatorType = typedArray.getInt(R.styleable.LuxIndicator_lux_indicatorShape, indicatorType);
        // Dimensions are truncated to int; the -1 default survives the cast and later marks the
        // value as unset.
        rawNormalSize = (int) typedArray.getDimension(R.styleable.LuxIndicator_lux_normalSize, -1);
        rawSelectedSize = (int) typedArray.getDimension(R.styleable.LuxIndicator_lux_selectedSize, -1);
        normalColor = typedArray.getInt(R.styleable.LuxIndicator_lux_normalColor, LuxResourcesKt.getColor(R.color.lux_c12_50));
        selectedColor = typedArray.getInt(R.styleable.LuxIndicator_lux_selectedColor, LuxResourcesKt.getColor(R.color.lux_c12));
        rawIndicatorSpace = (int) typedArray.getDimension(R.styleable.LuxIndicator_lux_indicatorSpace, -1);
        strokeWidth = typedArray.getDimension(R.styleable.LuxIndicator_lux_strokeWidth, LuxScreenUtil.dpToPxF(0.5f));
        normalStrokeColor = typedArray.getColor(R.styleable.LuxIndicator_lux_normalStrokeColor, Color.TRANSPARENT);
        selectedStrokeColor = typedArray.getColor(R.styleable.LuxIndicator_lux_selectedStrokeColor, Color.TRANSPARENT);
        // The typed array is recycled only after every attribute has been read; calculateSizes
        // then works from the raw fields alone.
        typedArray.recycle();
        calculateSizes();
        navigatorHelper.setNavigatorScrollListener(this);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        AppMethodBeat.o(34097);
    }

    /**
     * Draws everything itself and has no children, so there is nothing to place.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public final int measureHeight(int measureSpec) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(measureSpec)}, this, false, 68, 8);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(34107);
        int height;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // For wrap-content or unspecified specs the desired height is returned without clamping to
        // the given size.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            height = getReMeasuredHeight();
        } else {
            // Only an exact spec uses the given size; any other mode yields 0.
            height = 0;
            if (mode == MeasureSpec.EXACTLY) {
                height = size;
            }
        }
        AppMethodBeat.o(34107);
        return height;
    }

    public final int measureWidth(int measureSpec) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(measureSpec)}, this, false, 68, 7);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(34106);
        int width;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // For wrap-content or unspecified specs the width is the row width plus horizontal
            // padding, not clamped to the given size; count 3 with the numbers above and padding 2
            // on each side gives 30.
            width = getIndicatorInnerWidth() + getPaddingLeft() + getPaddingRight();
        } else {
            width = 0;
            if (mode == MeasureSpec.EXACTLY) {
                width = size;
            }
        }
        AppMethodBeat.o(34106);
        return width;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, false, 68, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(34105);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        AppMethodBeat.o(34105);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 68, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(34110);
        super.onDraw(canvas);
        // Nothing appears until computeRects has filled rectList, which happens through setCount
        // or setCurrentPosition.
        drawIndicators(canvas);
        AppMethodBeat.o(34110);
    }

    private int getDefaultNormalSize() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 68, 4);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(34102);
        int sizeDp;
        // Shape 1 defaults to 6dp normal, 11dp selected and 4dp gaps; the rounded shape uses 4dp,
        // 8dp and 5dp.
        if (this.indicatorType == 1) {
            sizeDp = 6;
        } else {
            sizeDp = 4;
        }
        int sizePx = LuxScreenUtil.dpToPx((float) sizeDp);
        AppMethodBeat.o(34102);
        return sizePx;
    }

    private int getDefaultSelectedSize() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 68, 3);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(34101);
        int sizeDp;
        if (this.indicatorType == 1) {
            sizeDp = 11;
        } else {
            sizeDp = 8;
        }
        int sizePx = LuxScreenUtil.dpToPx((float) sizeDp);
        AppMethodBeat.o(34101);
        return sizePx;
    }

    private int getDefaultSpace() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 68, 2);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(34100);
        int sizeDp;
        if (this.indicatorType == 1) {
            sizeDp = 4;
        } else {
            sizeDp = 5;
        }
        int sizePx = LuxScreenUtil.dpToPx((float) sizeDp);
        AppMethodBeat.o(34100);
        return sizePx;
    }

    // 计算每一个指示器矩形的位置
    public final void computeRects(int position) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 68, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(34116);
        // Items are laid out left to right from paddingLeft; only the item at position gets the
        // extra selectedSize - normalSize width. Count 3, position 1, normal 4, selected 8, space
        // 5, padding 0 gives [0,4], [9,17], [22,26]. A position outside 0..count-1 leaves every
        // item at normal width, and count 0 or less leaves the list empty.
        this.currentPosition = position;
        this.rectList.clear();
        if (this.count > 0) {
            // Since the reference height is indicatorHeight plus vertical padding, y works out to
            // (paddingTop + paddingBottom) / 2; paddings 6 and 2 give y = 4, whatever height the
            // view was actually given.
            float y = (((float) getReMeasuredHeight()) / 2.0f) - (((float) this.indicatorHeight) / 2.0f);
            float bottom = y + ((float) this.indicatorHeight);
            float x = (float) getPaddingLeft();
            float right = ((float) this.normalSize) + x;
            for (int i = 0; i < this.count; i++) {
                if (position == i) {
                    right += (float) (this.selectedSize - this.normalSize);
                }
                this.rectList.add(new RectF(x, y, right, bottom));
                x = ((float) this.indicatorSpace) + right;
                right = x + ((float) this.normalSize);
            }
        }
        AppMethodBeat.o(34116);
    }

    public final void drawIndicators(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 68, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(34112);
        // Both paints start at normal colors so items at normal width need no color change.
        this.fillPaint.setColor(this.normalColor);
        this.strokePaint.setColor(this.normalStrokeColor);
        this.fillPaint.setStyle(Paint.Style.FILL);
        if (this.rectList.size() > 0) {
            int size = this.rectList.size();
            for (int i = 0; i < size; i++) {
                RectF rectF = this.rectList.get(i);
                float width = rectF.right - rectF.left;
                // Items no wider than normalSize are drawn in plain normal colors; only wider ones
                // are tinted toward the selected colors.
                if (width <= ((float) this.normalSize)) {
                    drawItem(canvas, rectF);
                } else {
                    // 按宽度比例混合正常与选中的颜色
                    float fraction = (width - ((float) this.normalSize)) / ((float) (this.selectedSize - this.normalSize));
                    // fraction runs from 0 at normal width to 1 at selected width. Normal 4, selected 8
                    // and width 6 give 0.5.
                    this.fillPaint.setColor(getBlendedFillColor(fraction));
                    this.strokePaint.setColor(getBlendedStrokeColor(fraction));
                    drawItem(canvas, rectF);
                    // The paints are restored after a tinted item so the items after it are not
                    // drawn with the blended colors.
                    this.fillPaint.setColor(this.normalColor);
                    this.strokePaint.setColor(this.normalStrokeColor);
                }
            }
        }
        AppMethodBeat.o(34112);
    }

    public final void drawItem(Canvas canvas, RectF rect) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, rect}, this, false, 68, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(34113);
        // Shape 1 draws a parallelogram: the top edge starts slantOffset right of the left edge
        // and the bottom edge ends slantOffset left of the right edge, so both edges are width -
        // slantOffset long. No stroke is drawn for this shape.
        if (this.indicatorType == 1) {
            // 斜切平行四边形
            this.path.moveTo(((float) this.slantOffset) + rect.left, rect.top);
            this.path.lineTo(rect.right, rect.top);
            this.path.lineTo(rect.right - ((float) this.slantOffset), rect.bottom);
            this.path.lineTo(rect.left, rect.bottom);
            this.path.close();
            canvas.drawPath(this.path, this.fillPaint);
            this.path.reset();
        } else {
            // The rounded shape draws a filled round rect, then the outline over it with the same
            // rect and radius when hasStroke allows.
            canvas.drawRoundRect(rect, this.radius, this.radius, this.fillPaint);
            if (hasStroke()) {
                canvas.drawRoundRect(rect, this.radius, this.radius, this.strokePaint);
            }
        }
        AppMethodBeat.o(34113);
    }

    public final boolean hasStroke() {
        // The outline pass runs only when normalStrokeColor is non-zero and strokeWidth is
        // positive; with the transparent default no outline is drawn, even if selectedStrokeColor
        // is set.
        return (this.normalStrokeColor == 0 || this.strokeWidth <= 0.0f) ? false : true;
    }

    public final int getBlendedFillColor(float positionOffset) {
        // 0 : colorNormal
        // 1 : colorSelected
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Float(positionOffset)}, this, false, 68, 15);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(34115);
        int blendColors = LuxColorsKt.blendColors(this.normalColor, this.selectedColor, positionOffset);
        AppMethodBeat.o(34115);
        return blendColors;

    }

    public final int getBlendedStrokeColor(float positionOffset) {
        // 0 : normalStrokeColor
        // 1 : selectedStrokeColor
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Float(positionOffset)}, this, false, 68, 14);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(34114);
        int blendColors = LuxColorsKt.blendColors(this.normalStrokeColor, this.selectedStrokeColor, positionOffset);
        AppMethodBeat.o(34114);
        return blendColors;

    }

    public int getCount() {
        return this.count;
    }

    @Type
    public int getIndicatorType() {
        return this.indicatorType;
    }

    public Interpolator getStartInterpolator() {
        return this.startInterpolator;
    }

    public void notifyHelperPosition(int position) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 68, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(34118);
        // Only passes the target index to the helper; rectList and the position fields are not
        // touched here.
        if (this.helper != null) {
            this.helper.animateToIndex(position);
        }
        AppMethodBeat.o(34118);
    }

    // override methods start
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 68, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(34120);
        // Scroll progress is not applied here; it reaches the rects only through the navigator
        // callbacks, since this view was registered as navigatorHelper's listener in
        // initAttributes.
        navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        AppMethodBeat.o(34120);
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 68, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(34122);
        this.currentPosition = position;
        // A zero-offset scroll at the selected page is reported before the selection itself, so
        // navigatorHelper receives a settled offset for that page first.
        this.navigatorHelper.onPageScrolled(position, 0.0f, 0);
        this.navigatorHelper.onPageSelected(position);
        AppMethodBeat.o(34122);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 68, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(34123);
        navigatorHelper.onPageScrollStateChanged(state);
        AppMethodBeat.o(34123);
    }

    /**
     * Only onLeave reshapes the rects; the enter, select and deselect callbacks do nothing here.
     */
    @Override
    public void onEnter(int position, int pageCount, float positionOffset, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int pageCount, float positionOffset, boolean leftToRight) {
        updateRectPositions(index, pageCount, positionOffset, leftToRight);
    }

    @Override
    public void onSelected(int position, int pageCount) {
    }

    @Override
    public void onDeselected(int position, int pageCount) {
    }
    // override methods end

    public void updateRectPositions(int index, int page, float positionOffset, boolean leftToRight) {
        Object[] args = new Object[4];
        args[0] = Integer.valueOf(index);
        args[1] = Integer.valueOf(page);
        args[2] = Float.valueOf(positionOffset);
        args[3] = Boolean.valueOf(leftToRight);

        if (PatchDispatcher.dispatch(args, this, false, 68, 24).isSupported) {
            return;
        }

        AppMethodBeat.i(34131);
        // Returns before the modulo below, which would otherwise divide by zero when there are no
        // items.
        if (this.count <= 0) {
            AppMethodBeat.o(34131);
            return;
        }
        // The index is wrapped into range, so a pager with more pages than items still maps to
        // one; index 7 with count 5 gives 2.
        int position = index % this.count;
        this.currentPosition = position;
        float interpolatedOffset = startInterpolator.getInterpolation(positionOffset);
        // The share of extra width that moves. With the default curve, an offset of 0.5 maps to
        // 0.5, so normal 4 and selected 8 give movedWidth = 2.
        float movedWidth = interpolatedOffset * ((float) (this.selectedSize - this.normalSize));

        // 偏移处理（是否已经是最后一个）
        if (leftToRight) {
            // Moving left to right, the width flows from position to the item after it.
            nextPosition = position + 1;
            // From the last item the width wraps to item 0: item 0 grows to the right from its
            // left edge, the middle items are chained after it, and the last item shrinks leftward
            // from a fixed right edge. The total row width stays the same.
            if (position == count - 1) {
                nextPosition = 0;
                for (int itemIndex = 0; itemIndex < count; itemIndex++) {
                    RectF rect = rectList.get(itemIndex);
                    if (itemIndex == 0) {
                        rect.right = rect.left + normalSize + movedWidth;
                    } else if (itemIndex == count - 1) {
                        // The last item stays anchored at its right edge and shrinks leftward by
                        // movedWidth.
                        rect.left = rect.right - selectedSize + movedWidth;
                    } else {
                        // Each middle item starts one gap after the previous item's right edge, so
                        // growth of item 0 pushes them right by the same amount.
                        rect.left = rectList.get(itemIndex - 1).right + indicatorSpace;
                        rect.right = rect.left + normalSize;
                    }
                }
            } else {
                // Items are chained from item 0's left edge; the current item shrinks by
                // movedWidth and the next grows by it. Position 0, moved 2, normal 4, selected 8,
                // space 5, left 0 gives [0,6], [11,17], [22,26], still 26 wide in total.
                for (int itemIndex = 0; itemIndex < count; itemIndex++) {
                    RectF rect = rectList.get(itemIndex);
                    if (itemIndex == 0) {
                        if (position == itemIndex) {
                            rect.right = rect.left + selectedSize - movedWidth;
                        } else {
                            rect.right = rect.left + normalSize;
                        }
                    } else {
                        rect.left = rectList.get(itemIndex - 1).right + indicatorSpace;
                        if (itemIndex == position) {
                            rect.right = rect.left + selectedSize - movedWidth;
                        } else if (itemIndex == nextPosition) {
                            rect.right = rect.left + normalSize + movedWidth;
                        } else {
                            rect.right = rect.left + normalSize;
                        }

                    }
                }
            }
        } else {
            // Moving right to left, the width flows from position to the item before it.
            nextPosition = position - 1;
            // From item 0 the width wraps to the last item: item 0 shrinks from its left edge, and
            // the last item grows leftward from a fixed right edge by movedWidth, while the middle
            // items are chained after item 0.
            if (position == 0) {
                nextPosition = count - 1;
                for (int itemIndex = 0; itemIndex < count; itemIndex++) {
                    RectF rect = rectList.get(itemIndex);
                    if (itemIndex == 0) {
                        rect.right = rect.left + selectedSize - movedWidth;
                    } else if (itemIndex == count - 1) {
                        rect.left = rect.right - normalSize - movedWidth;
                    } else {
                        rect.left = rectList.get(itemIndex - 1).right + indicatorSpace;
                        rect.right = rect.left + normalSize;
                    }
                }
            } else {
                for (int itemIndex = 0; itemIndex < count; itemIndex++) {
                    RectF rect = rectList.get(itemIndex);
                    if (itemIndex == 0) {
                        // Item 0 is only the receiving item when position is 1; otherwise it keeps
                        // normal width.
                        if (nextPosition == itemIndex) {
                            rect.right = rect.left + normalSize + movedWidth;
                        } else {
                            rect.right = rect.left + normalSize;
                        }
                    } else {
                        rect.left = rectList.get(itemIndex - 1).right + indicatorSpace;
                        if (itemIndex == position) {
                            rect.right = rect.left + selectedSize - movedWidth;
                        } else if (itemIndex == nextPosition) {
                            rect.right = rect.left + normalSize + movedWidth;
                        } else {
                            rect.right = rect.left + normalSize;
                        }
                    }
                }
            }
        }
        // Only a redraw is requested; the total row width is unchanged, so no new layout is
        // needed.
        invalidate();
        AppMethodBeat.o(34131);
    }

    public RoundRectIndicator setIndicatorHeight(int height) {
        // Takes effect only at the next computeRects or measure pass, and calculateSizes
        // overwrites it, for example through setIndicatorShape.
        this.indicatorHeight = height;
        return this;
    }

    public RoundRectIndicator setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public void setCurrentPosition(int index) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index)}, this, false, 68, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(34117);
        // Rebuilds all rects from scratch, dropping any in-progress scroll shapes.
        computeRects(index);
        invalidate();
        AppMethodBeat.o(34117);
    }

    public void setIndicatorShape(@Type int indicatorType) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(indicatorType)}, this, false, 68, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(34109);
        // Same shape returns early; otherwise sizes are recalculated, but rectList keeps its old
        // geometry and no layout is requested until computeRects and a measure run again.
        if (this.indicatorType == indicatorType) {
            AppMethodBeat.o(34109);
            return;
        }
        this.indicatorType = indicatorType;
        calculateSizes();
        invalidate();
        AppMethodBeat.o(34109);
    }

    public RoundRectIndicator setCount(int count) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(count)}, this, false, 68, 23);
        if (result.isSupported) {
            return (RoundRectIndicator) result.result;
        }
        AppMethodBeat.i(34128);
        // Selection resets to item 0 and layout is requested because the wrap-content width
        // depends on count; a count of 0 or less leaves rectList empty.
        this.count = count;
        computeRects(0);
        requestLayout();
        AppMethodBeat.o(34128);
        return this;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        if (PatchDispatcher.dispatch(new Object[]{interpolator}, this, false, 68, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(34127);
        this.startInterpolator = interpolator;
        // A null interpolator falls back to a linear one, so updateRectPositions can always call
        // getInterpolation.
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
        AppMethodBeat.o(34127);
    }
}
