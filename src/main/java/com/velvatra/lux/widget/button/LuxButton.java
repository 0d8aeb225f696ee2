/*
 * A button that paints its own state-dependent background and text colors from a style type plus
 * per-instance attributes. The constructor reads XML attributes into params, loads a second Params
 * (defaultParams) from the default style for the chosen type, and fills every unset field of
 * params from it. It then applies text color and background unless the layout supplied
 * android:textColor or android:background. The public setters change params and rebuild the
 * background through updateBackground, which stacks a state-list fill under an optional stroke
 * layer. Most methods first ask PatchDispatcher and, when its result reports isSupported, return
 * that result and skip their own body.
 */
package com.velvatra.lux.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxColorsKt;
import com.velvatra.lux.utils.LuxShapeBuilder;

/**
 * 支持多种按钮样式的按钮
 * 如果指定了选中背景,可以在selected state中展示
 */
public class LuxButton extends AppCompatButton {
    /**
     * State sets shared by the state-list drawable and color state lists; stateDisabled uses a
     * negated attribute, so it matches whenever enabled is absent, and emptyState matches any
     * state.
     */
    public static final int[] stateSelected = {android.R.attr.state_selected};
    public static final int[] statePressed = {android.R.attr.state_pressed};
    public static final int[] stateDisabled = {-android.R.attr.state_enabled};
    public static final int[] emptyState = new int[0];
    // 圆角半径
    public float radius;
    /**
     * Stroke color for the selected state; 0 means unset, otherwise getStrokeDrawable folds it
     * into params.strokeColor each time the stroke layer is built.
     */
    @ColorInt
    public int strokeColorSelected;
    // 按钮模式
    public int styleType;
    // 选中时的Text color
    @ColorInt
    public int textColorSelected;
    // 是否从button的属性中读取了text color
    public boolean hasTextColorAttr;
    // 是否从button的属性中读取了background
    public boolean hasBackgroundAttr;
    // 参数信息
    public Params params;
    // 按钮样式的默认参数
    public Params defaultParams;

    public LuxButton(Context context) {
        this(context, null);
    }

    public LuxButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: radius gets its dimen default before readAttributes so lux_radius can fall
     * back to it, readAttributes sets styleType before loadDefaultParams picks a style, and
     * fillDefaults needs both Params objects.
     */
    public LuxButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(61784);
        setGravity(Gravity.CENTER);
        this.radius = getResources().getDimension(R.dimen.lux_button_max_radius);
        readAttributes(context, attrs);
        loadDefaultParams();
        fillDefaults();
        // Layout text color wins; otherwise the resolved params.textColor is set, and the selected
        // text color is layered on afterwards so getTextColors() already holds the final base
        // list.
        if (!hasTextColor()) {
            updateTextColor();
        }
        if (textColorSelected != 0) {
            setSelectedTextColor(textColorSelected);
        }
        // The generated background is skipped only when android:background was given in XML and a
        // background actually exists.
        if (!hasBackground()) {
            updateBackground(true);
        }
        AppMethodBeat.o(61784);
    }

    /**
     * True only when the layout declared android:textColor and the view has text colors; a
     * textColor coming from a theme or style does not count.
     */
    public final boolean hasTextColor() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16437, 0);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(61795);
        boolean hasTextColorAttr = getTextColors() != null && this.hasTextColorAttr;
        AppMethodBeat.o(61795);
        return hasTextColorAttr;
    }

    public final boolean hasBackground() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16437, 1);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(61797);
        boolean hasBackgroundAttr = getBackground() != null && this.hasBackgroundAttr;
        AppMethodBeat.o(61797);
        return hasBackgroundAttr;
    }

    /**
     * Builds defaultParams from the style matched to styleType: 1 and 2 pick their own attr and
     * style, and any other value falls back to the main style. Attributes come from the theme or
     * style only, since no AttributeSet is passed.
     */
    public final void loadDefaultParams() {
        int defStyleAttr;
        int defStyleRes;
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16437, 2);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(61799);
        if (this.styleType == 1) {
            defStyleAttr = R.attr.lux_subButtonStyle;
            defStyleRes = R.style.LuxButtonStyleDefaultSub;
        } else if (this.styleType == 2) {
            defStyleAttr = R.attr.lux_commonButtonStyle;
            defStyleRes = R.style.LuxButtonStyleDefaultCommon;
        } else {
            defStyleAttr = R.attr.lux_mainButtonStyle;
            defStyleRes = R.style.LuxButtonStyleDefaultMain;
        }
        this.defaultParams = new Params(this.styleType);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(null, R.styleable.LuxButton, defStyleAttr, defStyleRes);
        // The default here is 1, so a style without lux_gradientOrientation gives BL_TR through
        // toOrientation.
        int orientation = obtainStyledAttributes.getInt(R.styleable.LuxButton_lux_gradientOrientation, 1);
        this.defaultParams.orientation = toOrientation(orientation);
        // Missing stroke width becomes 0, which updateBackground(true) treats as no stroke.
        this.defaultParams.strokeWidth = (int) obtainStyledAttributes.getDimension(R.styleable.LuxButton_lux_strokeWidth, 0.0f);
        this.defaultParams.strokeColor = obtainStyledAttributes.getColorStateList(R.styleable.LuxButton_lux_strokeColor);
        this.defaultParams.textColor = obtainStyledAttributes.getColorStateList(R.styleable.LuxButton_lux_textColor);
        String normal = obtainStyledAttributes.getString(R.styleable.LuxButton_lux_backgroundColors_normal);
        String pressed = obtainStyledAttributes.getString(R.styleable.LuxButton_lux_backgroundColors_pressed);
        String disable = obtainStyledAttributes.getString(R.styleable.LuxButton_lux_backgroundColors_disable);
        String selected = obtainStyledAttributes.getString(R.styleable.LuxButton_lux_backgroundColors_selected);
        obtainStyledAttributes.recycle();
        // Each color string is parsed after recycle, because only the plain strings are still
        // needed; an absent attribute yields a null string for the parser.
        this.defaultParams.defaultColors = LuxColorsKt.parseColorList(normal);
        this.defaultParams.pressedColors = LuxColorsKt.parseColorList(pressed);
        this.defaultParams.disabledColors = LuxColorsKt.parseColorList(disable);
        this.defaultParams.selectedColors = LuxColorsKt.parseColorList(selected);
        AppMethodBeat.o(61799);
    }

    /**
     * Reads per-instance values into params, using sentinels for "unset": null for colors and
     * orientation, -1 for stroke width, 0 for the selected colors, so fillDefaults can tell them
     * apart from real values.
     */
    public final void readAttributes(Context context, AttributeSet attributeSet) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, attributeSet}, this, false, 16437, 3);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(61805);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.LuxButton);
        // With no AttributeSet, as in the one-argument constructor, both flags stay false and the
        // generated text color and background are always applied.
        if (attributeSet != null) {
            this.hasTextColorAttr = !TextUtils.isEmpty(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor"));
            this.hasBackgroundAttr = !TextUtils.isEmpty(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "background"));
        }
        this.styleType = obtainStyledAttributes.getInt(R.styleable.LuxButton_lux_styleType, 0);
        this.params = new Params(this.styleType);
        // -1 marks a missing orientation, leaving params.orientation null so fillDefaults takes
        // the style's orientation instead.
        int orientation = obtainStyledAttributes.getInt(R.styleable.LuxButton_lux_gradientOrientation, -1);
        if (orientation >= 0) {
            this.params.orientation = toOrientation(orientation);
        }
        // getDimension with default -1.0f casts to -1, the sentinel fillDefaults replaces; a real
        // width is truncated, e.g. 1.5px becomes 1.
        this.params.strokeWidth = (int) obtainStyledAttributes.getDimension(R.styleable.LuxButton_lux_strokeWidth, -1.0f);
        this.params.strokeColor = obtainStyledAttributes.getColorStateList(R.styleable.LuxButton_lux_strokeColor);
        this.strokeColorSelected = obtainStyledAttributes.getColor(R.styleable.LuxButton_lux_strokeColorSelected, 0);
        this.params.textColor = obtainStyledAttributes.getColorStateList(R.styleable.LuxButton_lux_textColor);
        this.textColorSelected = obtainStyledAttributes.getColor(R.styleable.LuxButton_lux_textColorSelected, 0);
        String normal = obtainStyledAttributes.getString(R.styleable.LuxButton_lux_backgroundColors_normal);
        String pressed = obtainStyledAttributes.getString(R.styleable.LuxButton_lux_backgroundColors_pressed);
        String disable = obtainStyledAttributes.getString(R.styleable.LuxButton_lux_backgroundColors_disable);
        String selected = obtainStyledAttributes.getString(R.styleable.LuxButton_lux_backgroundColors_selected);
        this.radius = obtainStyledAttributes.getDimension(R.styleable.LuxButton_lux_radius, this.radius);
        obtainStyledAttributes.recycle();
        this.params.defaultColors = LuxColorsKt.parseColorList(normal);
        this.params.pressedColors = LuxColorsKt.parseColorList(pressed);
        this.params.disabledColors = LuxColorsKt.parseColorList(disable);
        this.params.selectedColors = LuxColorsKt.parseColorList(selected);
        // Pressed and disabled fall back to this button's own normal colors before style defaults
        // are consulted; e.g. XML with only normal colors set yields the same array for all three
        // states.
        if (this.params.pressedColors == null) {
            this.params.pressedColors = this.params.defaultColors;
        }
        if (this.params.disabledColors == null) {
            this.params.disabledColors = this.params.defaultColors;
        }
        AppMethodBeat.o(61805);
    }

    /**
     * Copies each still-unset field of params from defaultParams; stroke color has an extra
     * fallback to the resolved text color when the style gives none, so the border matches the
     * text.
     */
    public final void fillDefaults() {
        if (this.params.textColor == null) {
            this.params.textColor = this.defaultParams.textColor;
        }
        if (this.params.orientation == null) {
            this.params.orientation = this.defaultParams.orientation;
        }
        if (this.params.strokeWidth == -1) {
            this.params.strokeWidth = this.defaultParams.strokeWidth;
        }
        if (this.params.strokeColor == null) {
            if (this.defaultParams.strokeColor == null) {
                this.params.strokeColor = this.params.textColor;
            } else {
                this.params.strokeColor = this.defaultParams.strokeColor;
            }
        }
        if (this.params.defaultColors == null) {
            this.params.defaultColors = this.defaultParams.defaultColors;
        }
        if (this.params.pressedColors == null) {
            this.params.pressedColors = this.defaultParams.pressedColors;
        }
        if (this.params.disabledColors == null) {
            this.params.disabledColors = this.defaultParams.disabledColors;
        }
        if (this.params.selectedColors == null) {
            this.params.selectedColors = this.defaultParams.selectedColors;
        }
    }

    /**
     * Applies params.textColor through the ColorStateList overload, so the int setTextColor
     * override below is not involved; a null list leaves the current colors.
     */
    public final void updateTextColor() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16437, 8);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(61815);
        if (this.params.textColor != null) {
            setTextColor(this.params.textColor);
        }
        AppMethodBeat.o(61815);
    }

    // checkStrokeWidth 为 true 时只有描边宽度大于0才绘制描边
    public final void updateBackground(boolean checkStrokeWidth) {
        // With checkStrokeWidth true the stroke needs width above 0 and a color; with false any
        // non-null stroke color adds the layer, even at width 0. The stroke layer is added second
        // so it draws above the fill.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(checkStrokeWidth)}, this, false, 16437, 4);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(61806);
        if (checkStrokeWidth && this.params.strokeWidth > 0 && this.params.strokeColor != null) {
            setBackground(new LayerDrawable(new Drawable[]{getStateListDrawable(), getStrokeDrawable()}));
        } else if (!checkStrokeWidth && this.params.strokeColor != null) {
            setBackground(new LayerDrawable(new Drawable[]{getStateListDrawable(), getStrokeDrawable()}));
        } else {
            setBackground(getStateListDrawable());
        }
        AppMethodBeat.o(61806);
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so insertion order gives
     * priority: disabled, then selected, then pressed, and emptyState last as the catch-all. A
     * state whose colors are null or empty gets no entry.
     */
    public StateListDrawable getStateListDrawable() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16437, 5);
        if (patchResult.isSupported) {
            return (StateListDrawable) patchResult.result;
        }
        AppMethodBeat.i(61809);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The first createShapeDrawable call only tests for null; the drawable added is a second,
        // separate build.
        if (createShapeDrawable(this.params.disabledColors) != null) {
            stateListDrawable.addState(stateDisabled, createShapeDrawable(this.params.disabledColors));
        }
        if (createShapeDrawable(this.params.selectedColors) != null) {
            stateListDrawable.addState(stateSelected, createShapeDrawable(this.params.selectedColors));
        }
        if (createShapeDrawable(this.params.pressedColors) != null) {
            stateListDrawable.addState(statePressed, createShapeDrawable(this.params.pressedColors));
        }
        if (createShapeDrawable(this.params.defaultColors) != null) {
            stateListDrawable.addState(emptyState, createShapeDrawable(this.params.defaultColors));
        }
        AppMethodBeat.o(61809);
        return stateListDrawable;
    }

    /**
     * Returns null for null or empty colors, which getStateListDrawable reads as "no entry for
     * this state"; otherwise builds a gradient using the current orientation and radius.
     */
    public GradientDrawable createShapeDrawable(int[] colors) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{colors}, this, false, 16437, 6);
        if (patchResult.isSupported) {
            return (GradientDrawable) patchResult.result;
        }
        AppMethodBeat.i(61811);
        if (colors == null || colors.length == 0) {
            AppMethodBeat.o(61811);
            return null;
        }
        GradientDrawable drawable = new LuxShapeBuilder().colors(colors).orientation(this.params.orientation).cornerRadius(this.radius).build();
        AppMethodBeat.o(61811);
        return drawable;
    }

    /**
     * When a selected stroke color is set, params.strokeColor is replaced with a list built from
     * the current one via applySelectedColor before the stroke is drawn, so the change persists in
     * params.
     */
    private GradientDrawable getStrokeDrawable() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16437, 7);
        if (patchResult.isSupported) {
            return (GradientDrawable) patchResult.result;
        }
        AppMethodBeat.i(61813);
        if (this.strokeColorSelected != 0) {
            this.params.strokeColor = applySelectedColor(this.params.strokeColor, this.strokeColorSelected);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(this.radius);
        // The shape has no fill set, only the stroke and the same corner radius as the fill, so it
        // outlines the state-list layer beneath it.
        gradientDrawable.setStroke(this.params.strokeWidth, this.params.strokeColor);
        AppMethodBeat.o(61813);
        return gradientDrawable;
    }

    /**
     * Always reloads defaults, even for the current type, then makes params the same object as
     * defaultParams, so later setters modify both. Values from XML and earlier setters, including
     * a selected text color, are dropped until set again.
     */
    public LuxButton setStyleType(@Type int type) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(type)}, this, false, 16437, 9);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61819);
        if (this.styleType != type) {
            this.styleType = type;
        }
        loadDefaultParams();
        this.params = this.defaultParams;
        updateBackground(true);
        updateTextColor();
        AppMethodBeat.o(61819);
        return this;
    }

    /**
     * Sets the normal, pressed and disabled colors to one array; selected colors are left as they
     * are. Passing false draws a stroke layer whenever a stroke color exists.
     */
    public LuxButton setAllStateColors(@ColorInt @NonNull int[] colors) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{colors}, this, false, 16437, 10);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61822);
        this.params.defaultColors = colors;
        this.params.pressedColors = colors;
        this.params.disabledColors = colors;
        updateBackground(false);
        AppMethodBeat.o(61822);
        return this;
    }

    /**
     * Same updates as setAllStateColors: the three non-selected states share the given array.
     */
    public LuxButton setBackgroundColors(@ColorInt @NonNull int[] colors) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{colors}, this, false, 16437, 11);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61824);
        this.params.defaultColors = colors;
        this.params.pressedColors = colors;
        this.params.disabledColors = colors;
        updateBackground(false);
        AppMethodBeat.o(61824);
        return this;
    }

    /**
     * Wraps one color in a single-element array shared by the disabled, pressed and normal states;
     * selected colors are unchanged.
     */
    public LuxButton setSolidBackgroundColor(@ColorInt @NonNull int color) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16437, 12);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61826);
        int[] colors = {color};
        this.params.disabledColors = colors;
        this.params.pressedColors = colors;
        this.params.defaultColors = colors;
        updateBackground(false);
        AppMethodBeat.o(61826);
        return this;
    }

    /**
     * A null orientation keeps the current one; the new orientation also affects the
     * selected-state shape, since every shape reads params.orientation.
     */
    public LuxButton setAllStateColorsWithOrientation(@ColorInt @NonNull int[] colors, GradientDrawable.Orientation orientation) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{colors, orientation}, this, false, 16437, 13);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61829);
        this.params.defaultColors = colors;
        this.params.pressedColors = colors;
        this.params.disabledColors = colors;
        if (orientation != null) {
            this.params.orientation = orientation;
        }
        updateBackground(false);
        AppMethodBeat.o(61829);
        return this;
    }

    /**
     * Each array is stored as given; a null or empty one removes that state's entry, so it falls
     * through to the next matching entry.
     */
    public LuxButton setStateColors(@ColorInt @NonNull int[] normalColors, @ColorInt @NonNull int[] pressedColors, @ColorInt @NonNull int[] disabledColors) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{normalColors, pressedColors, disabledColors}, this, false, 16437, 14);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61831);
        this.params.defaultColors = normalColors;
        this.params.pressedColors = pressedColors;
        this.params.disabledColors = disabledColors;
        updateBackground(false);
        AppMethodBeat.o(61831);
        return this;
    }

    /**
     * Same as setStateColors plus an optional orientation, where null keeps the current one.
     */
    public LuxButton setStateColorsWithOrientation(@ColorInt @NonNull int[] normalColors, @ColorInt @NonNull int[] pressedColors, @ColorInt @NonNull int[] disabledColors, GradientDrawable.Orientation orientation) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{normalColors, pressedColors, disabledColors, orientation}, this, false, 16437, 15);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61832);
        this.params.defaultColors = normalColors;
        this.params.pressedColors = pressedColors;
        this.params.disabledColors = disabledColors;
        if (orientation != null) {
            this.params.orientation = orientation;
        }
        updateBackground(false);
        AppMethodBeat.o(61832);
        return this;
    }

    /**
     * Only the selected-state fill changes; it takes effect when the view's selected state is set.
     */
    public LuxButton setSelectedColors(@ColorInt @NonNull int[] colors) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{colors}, this, false, 16437, 17);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61837);
        this.params.selectedColors = colors;
        updateBackground(false);
        AppMethodBeat.o(61837);
        return this;
    }

    /**
     * Sets the selected fill and, when non-null, an orientation shared by every state's shape.
     */
    public LuxButton setSelectedColorsWithOrientation(@ColorInt @NonNull int[] colors, GradientDrawable.Orientation orientation) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{colors, orientation}, this, false, 16437, 16);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61835);
        this.params.selectedColors = colors;
        if (orientation != null) {
            this.params.orientation = orientation;
        }
        updateBackground(false);
        AppMethodBeat.o(61835);
        return this;
    }

    /**
     * Stores the color so the int setTextColor override keeps honoring it, and rebuilds
     * params.textColor from the colors currently shown with the selected entry replaced.
     */
    public LuxButton setSelectedTextColor(@ColorInt @NonNull int selectedColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(selectedColor)}, this, false, 16437, 19);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61840);
        this.textColorSelected = selectedColor;
        this.params.textColor = applySelectedColor(getTextColors(), selectedColor);
        updateTextColor();
        AppMethodBeat.o(61840);
        return this;
    }

    /**
     * Keeps the list's default color and reads the colors it gives for the disabled and pressed
     * state sets (falling back to the default), then builds a new four-entry list with
     * selectedColor for the selected state. The list must be non-null.
     */
    public final ColorStateList applySelectedColor(ColorStateList colorStateList, int selectedColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{colorStateList, new Integer(selectedColor)}, this, false, 16437, 21);
        if (patchResult.isSupported) {
            return (ColorStateList) patchResult.result;
        }
        AppMethodBeat.i(61845);
        int defaultColor = colorStateList.getDefaultColor();
        ColorStateList createColorStateList = createColorStateList(colorStateList.getColorForState(stateDisabled, defaultColor), selectedColor, colorStateList.getColorForState(statePressed, defaultColor), defaultColor);
        AppMethodBeat.o(61845);
        return createColorStateList;
    }

    /**
     * Entries are matched in order, so the result for a view that is both selected and pressed is
     * selectedColor; a disabled view gets disabledColor whatever else is set, and emptyState must
     * stay last as the catch-all.
     */
    public final ColorStateList createColorStateList(int disabledColor, int selectedColor, int pressedColor, int defaultColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(disabledColor), new Integer(selectedColor), new Integer(pressedColor), new Integer(defaultColor)}, this, false, 16437, 28);
        if (patchResult.isSupported) {
            return (ColorStateList) patchResult.result;
        }
        AppMethodBeat.i(61859);
        ColorStateList colorStateList = new ColorStateList(new int[][]{stateDisabled, stateSelected, statePressed, emptyState}, new int[]{disabledColor, selectedColor, pressedColor, defaultColor});
        AppMethodBeat.o(61859);
        return colorStateList;
    }

    /**
     * When a selected text color exists, a plain color is expanded into a list with the selected
     * entry kept, so calling setTextColor(int) does not lose the selected state.
     */
    @Override
    public void setTextColor(int textColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(textColor)}, this, false, 16437, 20);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(61843);
        // Dispatches to the ColorStateList overload, not back into this method; e.g. textColor
        // white with a red selected color gives white for disabled, pressed and normal and red
        // when selected.
        if (textColorSelected != 0) {
            setTextColor(createColorStateList(textColor, textColorSelected, textColor, textColor));
        } else {
            super.setTextColor(textColor);
        }
        AppMethodBeat.o(61843);
    }

    /**
     * Uses one color for disabled, pressed and normal and selectedColor only when selected; the
     * stroke layer is drawn for any width, including 0.
     */
    public LuxButton setStroke(int width, @ColorInt int color, @ColorInt int selectedColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(width), new Integer(color), new Integer(selectedColor)}, this, false, 16437, 26);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61855);
        this.params.strokeWidth = width;
        this.params.strokeColor = createColorStateList(color, selectedColor, color, color);
        updateBackground(false);
        AppMethodBeat.o(61855);
        return this;
    }

    /**
     * Replaces width and stroke list as given; a null list drops the stroke layer on rebuild.
     */
    public LuxButton setStrokeColorList(int width, ColorStateList colorStateList) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(width), colorStateList}, this, false, 16437, 23);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61850);
        this.params.strokeWidth = width;
        this.params.strokeColor = colorStateList;
        updateBackground(false);
        AppMethodBeat.o(61850);
        return this;
    }

    /**
     * The radius is shared by the fill shapes and the stroke shape, so both are rebuilt.
     */
    public LuxButton setRadius(int radius) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(radius)}, this, false, 16437, 27);
        if (patchResult.isSupported) {
            return (LuxButton) patchResult.result;
        }
        AppMethodBeat.i(61857);
        this.radius = radius;
        updateBackground(false);
        AppMethodBeat.o(61857);
        return this;
    }

    /**
     * Maps the XML enum values: 1 gives BL_TR, 2 TL_BR, 3 TOP_BOTTOM, and 0 or any other value
     * LEFT_RIGHT.
     */
    public static GradientDrawable.Orientation toOrientation(int value) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        if (value == 1) {
            orientation = GradientDrawable.Orientation.BL_TR;
        } else if (value == 2) {
            orientation = GradientDrawable.Orientation.TL_BR;
        } else if (value == 3) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        }
        return orientation;
    }

    /**
     * Marker for style type arguments; the values loadDefaultParams distinguishes are 1, 2 and
     * anything else.
     */
    public @interface Type {
    }

    /**
     * Holds one resolved look; null arrays and lists mean "not set", and strokeWidth uses -1 for
     * "not set" until fillDefaults runs.
     */
    public static class Params {
        public int[] defaultColors;
        public int[] disabledColors;
        public GradientDrawable.Orientation orientation;
        public int[] pressedColors;
        public int[] selectedColors;
        public ColorStateList strokeColor;
        public int strokeWidth;
        public int styleType;
        public ColorStateList textColor;

        public Params(int styleType) {
            this.styleType = styleType;
        }
    }
}
