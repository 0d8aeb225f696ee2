/*
 * Shared base for Doric nodes that drive a LuxButton: subclasses build the view, and this class
 * applies text, selection, enabled state and styling. The whole-object blend calls the base class
 * blend first, then applies border, background gradients and text colors, each read straight from
 * the full property object, so the per-key blend ignores those keys. Border width, gradient color
 * arrays and orientation are kept in fields, so an update that leaves one out reuses the value
 * stored by an earlier blend. Two bridge methods report the current disabled and selected state
 * back to the script.
 */
package com.velvatra.doric_lux;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSNumber;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

/**
 * LuxButton封装的基类的Node,用于处理通用属性和函数，子类需要build对应具体UI实例
 */
public abstract class DoricLuxButtonNode extends ViewNode<LuxButton> {
    /**
     * Border width in pixels, kept across blends so an update that only changes the color still
     * uses the last width; it is 0 until borderWidth is given.
     */
    private int borderWidth = 0;                                                            //边框宽度
    /**
     * Last border color list; it stays null until borderColor arrives as a number or an object.
     */
    private ColorStateList borderColor = null;                                              //默认边框颜色
    /**
     * Gradient colors for the normal state; the background state colors are pushed to the view
     * only once this is non-null.
     */
    private int[] normalColors = null;                                                      //默认状态背景色渐变
    /**
     * Pressed-state gradient. If it is still null when normal colors are first applied, it is set
     * to that normal array, and it keeps that array on later blends even if normalColors changes.
     */
    private int[] pressedColors = null;                                                     //按下灰状态背景色渐变
    /**
     * Disabled-state gradient; it gets the same fallback to the normal array as the pressed
     * colors, and it is kept in the same way.
     */
    private int[] disabledColors = null;                                                    //不可点击状态背景色渐变
    /**
     * Stays LEFT_RIGHT until gradientOrientation is given, and the last given value is kept for
     * later blends.
     */
    private GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;      //默认渐变方向


    public DoricLuxButtonNode(DoricContext context) {
        super(context);
    }

    /**
     * Builds a plain LuxButton; subclasses that build their own give it their style.
     */
    public LuxButton buildButton() {
        return new LuxButton(getContext());
    }

    /**
     * selectedColors goes to the view at once, while normal, pressed and disabled colors only
     * update fields and are pushed once normal colors are known. Example: a first blend with only
     * pressedColors stores them and leaves the view as it is. A later blend with normalColors then
     * applies the normal colors together with those stored pressed colors, and disabled falls back
     * to normal.
     */
    private void blendBackgroundColor(JSObject jsObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject}, this, false, 15610, 3).isSupported) {
            return;
        }
        //选中状态渐变色
        JSValue selectColors = jsObject.getProperty("selectedColors");
        if (selectColors.isArray()) {
            int[] selectedColors = transformJSValueToColorList(selectColors.asArray());
            // Selected colors are not stored, so they are not part of the state-color call below.
            mView.setSelectedColors(selectedColors);
        }
        //渐变色
        JSValue normal = jsObject.getProperty("normalColors");
        if (normal.isArray()) {
            normalColors = transformJSValueToColorList(normal.asArray());
        }
        //按下去后的颜色
        JSValue pressed = jsObject.getProperty("pressedColors");
        if (pressed.isArray()) {
            pressedColors = transformJSValueToColorList(pressed.asArray());
        }

        JSValue disabled = jsObject.getProperty("disabledColors");
        if (disabled.isArray()) {
            disabledColors = transformJSValueToColorList(disabled.asArray());
        }
        //渐变方向
        JSValue gradientOrientation = jsObject.getProperty("gradientOrientation");
        if (gradientOrientation.isNumber()) {
            this.gradientOrientation = transformJSValueToGradientOrientation(gradientOrientation.asNumber());
        }

        // This runs on every whole-object blend once normal colors are known, even if the update
        // changed none of them, so the view's state colors are set again each time.
        if (normalColors != null) {
            if (pressedColors == null) {//默认
                pressedColors = normalColors;
            }
            if (disabledColors == null) {//默认
                disabledColors = normalColors;
            }
            mView.setStateColorsWithOrientation(normalColors, pressedColors, disabledColors, this.gradientOrientation);
        }
    }

    /**
     * 设置背景边框
     */
    private void blendStroke(JSObject jsObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject}, this, false, 15610, 1).isSupported) {
            return;
        }
        // Both properties are read from the whole object. If both are JS null, the border is left
        // alone; otherwise the view gets the stored width and color, even when only one of them
        // changed.
        JSValue borderWidth = jsObject.getProperty("borderWidth");
        JSValue borderColors = jsObject.getProperty("borderColor");
        if (!borderWidth.isNull() || !borderColors.isNull()) {

            if (borderWidth.isNumber()) {
                // The width is turned from dp into pixels and stored, so later updates that only
                // change the color reuse it.
                this.borderWidth = DoricUtils.dp2px(borderWidth.asNumber().toFloat());
            }

            if (borderColors.isNumber()) {
                borderColor = ColorStateList.valueOf(borderColors.asNumber().toInt());
            } else if (borderColors.isObject()) {

                // Order matters here because ColorStateList picks the first matching row. Disabled
                // wins over selected, selected wins over pressed, and the empty last row is the
                // fallback used for the normal state.
                int[][] stateLists = new int[][]{{-android.R.attr.state_enabled},
                        {android.R.attr.state_selected}, {android.R.attr.state_pressed}, new int[]{}};

                JSValue normal = borderColors.asObject().getProperty("normal");
                JSValue disabled = borderColors.asObject().getProperty("disabled");
                // A missing or non-numeric disabled, selected or pressed entry falls back to
                // normal, so {normal: red, pressed: blue} gives red for disabled and selected.
                disabled = !disabled.isNumber() ? normal : disabled;
                JSValue selected = borderColors.asObject().getProperty("selected");
                selected = !selected.isNumber() ? normal : selected;
                JSValue pressed = borderColors.asObject().getProperty("pressed");
                pressed = !pressed.isNumber() ? normal : pressed;
                // The colors are listed in the same order as the rows of stateLists.
                int[] colors = new int[]{disabled.asNumber().toInt(), selected.asNumber().toInt(), pressed.asNumber().toInt(), normal.asNumber().toInt()};
                borderColor = new ColorStateList(stateLists, colors);
            }

            // borderColor can still be null here when only borderWidth has been given so far.
            mView.setStrokeColorList(this.borderWidth, this.borderColor);
        }
    }

    /**
     * 设置字体属性
     */
    private void blendTextColor(JSObject jsObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject}, this, false, 15610, 2).isSupported) {
            return;
        }
        //设置字体
        JSValue textColor = jsObject.getProperty("textColor");
        // A plain number sets one color for all states, and an object builds a state list with the
        // same row order and fallbacks to normal as the border. Text color is not stored, so it
        // changes only when textColor is present.
        if (textColor.isNumber()) {
            mView.setTextColor(textColor.asNumber().toInt());
        } else if (textColor.isObject()) {
            int[][] stateLists = new int[][]{{-android.R.attr.state_enabled},
                    {android.R.attr.state_selected}, {android.R.attr.state_pressed}, new int[]{}};

            JSValue normal = textColor.asObject().getProperty("normal");
            JSValue disabled = textColor.asObject().getProperty("disabled");
            disabled = !disabled.isNumber() ? normal : disabled;
            JSValue selected = textColor.asObject().getProperty("selected");
            selected = !selected.isNumber() ? normal : selected;
            JSValue pressed = textColor.asObject().getProperty("pressed");
            pressed = !pressed.isNumber() ? normal : pressed;
            int[] colors = new int[]{disabled.asNumber().toInt(), selected.asNumber().toInt(), pressed.asNumber().toInt(), normal.asNumber().toInt()};
            ColorStateList state = new ColorStateList(stateLists, colors);
            mView.setTextColor(state);
        }
    }

    /**
     * 转换颜色数组
     */
    private int[] transformJSValueToColorList(JSArray jsColors) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{jsColors}, this, false, 15610, 4);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Each element is read as a number and turned into an int color, in array order; an empty
        // array gives an empty result.
        int[] colors = new int[jsColors.size()];
        for (int i = 0; i < jsColors.size(); i++) {
            colors[i] = jsColors.get(i).asNumber().toInt();
        }
        return colors;
    }

    /**
     * 转换渐变方向
     */
    private GradientDrawable.Orientation transformJSValueToGradientOrientation(JSNumber jsValue) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{jsValue}, this, false, 15610, 5);
        if (result.isSupported) {
            return (GradientDrawable.Orientation) result.result;
        }
        // Indices 0 to 7 map to the eight GradientDrawable orientations; any other number falls
        // through to LEFT_RIGHT, the same result as 6.
        int index = jsValue.toInt();
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        switch (index) {
            //从上到下的渐变方向。
            case 0:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            //从右上到左下的渐变方向。
            case 1:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            //从右到左的渐变方向。
            case 2:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            //从右下到左上的渐变方向。
            case 3:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            //底部到顶部的渐变方向。
            case 4:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            //从左下到右上的渐变方向。
            case 5:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            //从左到右的渐变方向。
            case 6:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            //从左上到右下的渐变方向。
            case 7:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            default:
        }
        return orientation;
    }


    /**
     * Returns the inverse of the view's enabled flag, matching how the disable key sets it.
     */
    @DoricMethod
    public boolean getDisabled() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15610, 7);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !getView().isEnabled();
    }

    /**
     * Returns the view's selected flag, which the selected key sets.
     */
    @DoricMethod
    public boolean getSelected() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15610, 8);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getView().isSelected();
    }

    @Override
    public void blend(JSObject jsObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject}, this, false, 15610, 0).isSupported) {
            return;
        }
        // The base blend runs first. The three style passes then read the same object on every
        // whole-object update, whether or not their keys are present.
        super.blend(jsObject);
        blendStroke(jsObject);
        blendBackgroundColor(jsObject);
        blendTextColor(jsObject);
    }

    @Override
    public void blend(LuxButton view, String key, JSValue jsValue) {
        if (PatchDispatcher.dispatch(new Object[]{view, key, jsValue}, this, false, 15610, 6).isSupported) {
            return;
        }
        switch (key) {
            case "disable":
                if (jsValue.isBoolean()) {
                    // disable is inverted into the view's enabled flag, so disable: true turns the
                    // button off and getDisabled then returns true.
                    view.setEnabled(!jsValue.asBoolean().value());
                }
                break;
            case "selected":
                if (jsValue.isBoolean()) {
                    view.setSelected(jsValue.asBoolean().value());
                }
                break;
            case "text":
                if (jsValue.isString()) {
                    view.setText(jsValue.asString().value());
                }
                break;
            case "textSize":
                if (jsValue.isNumber()) {
                    // The size is in dp and does not
                    // follow the system font scale.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, jsValue.asNumber().toFloat());
                }
                break;
            case "textColor":
            case "normalColors":
            case "pressedColors":
            case "disabledColors":
            case "selectedColors":
            case "gradientOrientation":
            case "borderColor":
            case "borderWidth":
                //已经处理了，此处不处理
                break;
            case "cornerRadius":
                if (jsValue.isNumber()) {
                    // The radius number is passed on as is, with no dp conversion, unlike the
                    // border width.
                    view.setRadius(jsValue.asNumber().toInt());
                }
                break;
            default:
                super.blend(view, key, jsValue);
                break;
        }
    }
}
