/*
 * A list-row widget that inflates a fixed layout into a FrameLayout, with a title on the left, a
 * subtitle and an arrow glyph or a switch on the right, and optional top and bottom divider lines.
 * The constructor reads XML attributes into public fields. initView then inflates the layout,
 * looks up the child views and pushes the fields onto them through the update methods in a fixed
 * order. Afterwards the public setters change one field and its view directly, keeping the rule
 * that a shown subtitle or arrow hides the switch and a shown switch hides subtitle and arrow.
 * Switch toggles flow through onSwitchCheckedChanged to an optional OnCheckedChangeListener.
 */
package com.velvatra.lux.widget.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.R;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxSwitch;

/**
 * @Description: 统一的Cell类，封装标题、副标题、箭头、右侧开关、分割线等功能
 * 属性描述：
 * <p>
 * cell_showSwitch, cell_switchEnable, cell_switchChecked,
 * 右侧开关按钮，此属性会影响箭头和副标题的显示：
 * 当cell_showSwitch为true时，箭头和副标题不显示。当cell_showSwitch为false时：
 * <p>
 * cell_subTitleText, cell_subTitleSize, cell_subTitleColor, cell_subTitleBold,
 * 右侧副标题，如果副标题不为空时，将显示副标题文本，相关的字体颜色和字体样式控制
 * <p>
 * cell_showArrow, cell_arrowText, cell_arrowSize, cell_arrowColor, cell_arrowBold,
 * 右箭头，可以空心箭头或者实心箭头，相关的字体颜色和字体样式控制
 * <p>
 * 顶部和底部分割线属性一致，默认不显示,分割线不支持自定义颜色
 * <p>
 * cell_topLine, cell_topLineMarginLeft, cell_topLineMarginRight
 * cell_bottomLine, cell_bottomLineMarginLeft, cell_bottomLineMarginRight
 */
public class LuxBaseCell extends FrameLayout {
    // title + subTitle + arrow + switch
    public TextView titleView;
    /**
     * The setters below check their own view for null and then return without storing the new
     * value, so nothing is recorded if the layout lacks that view.
     */
    public TextView subTitleView;
    public LuxIconFont arrowView;
    public LuxSwitch switchView;

    public View topLineView;
    public View bottomLineView;

    /**
     * contentLayout carries leftPadding and rightPadding; its top and bottom padding come from the
     * inflated layout and are kept.
     */
    public RelativeLayout contentLayout;

    // 事件回调
    public OnCheckedChangeListener checkedChangeListener;

    // switch
    public boolean showSwitch;
    /**
     * These fields are only read when the update methods run, so assigning a field directly has no
     * visible effect until the matching update method is called again.
     */
    public boolean switchEnabled;
    public boolean switchChecked;

    // title
    public String titleText;
    public int titleColor;
    public float titleSize;
    public boolean titleBold;

    // subTitle
    public String subTitleText;
    public int subTitleColor;
    public float subTitleSize;
    public boolean subTitleBold;

    // arrow
    public boolean showArrow;
    public String arrowText;
    public int arrowColor;
    public float arrowSize;
    public boolean arrowBold;

    // line
    public boolean showTopLine;
    /**
     * Line margins are in pixels; setViewMarginStart/End skip negative values, so the layout's own
     * margin then stays.
     */
    public float topLineMarginLeft;
    public float topLineMarginRight;
    public boolean showBottomLine;
    public float bottomLineMarginLeft;
    public float bottomLineMarginRight;

    // padding
    public int leftPadding;
    /**
     * Stored as whole pixels; readAttributes truncates the dimension, so 15.6px becomes 15.
     */
    public int rightPadding;


    /**
     * Reached through onSwitchCheckedChanged with this cell and the new state, for user taps and
     * also for setSwitchChecked calls that actually change the state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(LuxBaseCell baseCell, boolean isChecked);
    }

    public LuxBaseCell(Context context) {
        // With null attrs no attribute values are found, so every field takes the default given in
        // readAttributes.
        this(context, null);
    }

    public LuxBaseCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initView, because the update methods called from initView
     * read the fields that readAttributes fills.
     */
    public LuxBaseCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(61875);

        readAttributes(attrs);
        initView(context);

        AppMethodBeat.o(61875);
    }

    public final void readAttributes(AttributeSet attrs) {
        // When the dispatch result reports isSupported the method returns at once and none of its
        // own work runs; every method below with this guard follows the same pattern.
        if (PatchDispatcher.dispatch(new Object[]{attrs}, this, false, 16439, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(61876);

        // Defaults read here: switch hidden, enabled and unchecked, arrow shown, both lines
        // hidden; colors and sizes fall back to library resources.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LuxBaseCell);
        // switch
        showSwitch = ta.getBoolean(R.styleable.LuxBaseCell_cell_showSwitch, false);
        switchEnabled = ta.getBoolean(R.styleable.LuxBaseCell_cell_switchEnable, true);
        switchChecked = ta.getBoolean(R.styleable.LuxBaseCell_cell_switchChecked, false);

        // title
        titleText = ta.getString(R.styleable.LuxBaseCell_cell_titleText);
        titleColor = ta.getColor(R.styleable.LuxBaseCell_cell_titleColor, getResources().getColor(R.color.lux_c2));
        titleSize = ta.getDimension(R.styleable.LuxBaseCell_cell_titleSize, getResources().getDimension(R.dimen.lux_f15));
        titleBold = ta.getBoolean(R.styleable.LuxBaseCell_cell_titleBold, false);

        // subTitle
        subTitleText = ta.getString(R.styleable.LuxBaseCell_cell_subTitleText);
        subTitleColor = ta.getColor(R.styleable.LuxBaseCell_cell_subTitleColor, getResources().getColor(R.color.lux_c5));
        subTitleSize = ta.getDimension(R.styleable.LuxBaseCell_cell_subTitleSize, getResources().getDimension(R.dimen.lux_f14));
        subTitleBold = ta.getBoolean(R.styleable.LuxBaseCell_cell_subTitleBold, false);

        // arrow
        showArrow = ta.getBoolean(R.styleable.LuxBaseCell_cell_showArrow, true);
        arrowText = ta.getString(R.styleable.LuxBaseCell_cell_arrowText);
        arrowColor = ta.getColor(R.styleable.LuxBaseCell_cell_arrowColor, getResources().getColor(R.color.lux_c5));
        arrowSize = ta.getDimension(R.styleable.LuxBaseCell_cell_arrowSize, getResources().getDimension(R.dimen.lux_f12));
        arrowBold = ta.getBoolean(R.styleable.LuxBaseCell_cell_arrowBold, false);

        // line
        showTopLine = ta.getBoolean(R.styleable.LuxBaseCell_cell_topLine, false);
        topLineMarginLeft = ta.getDimension(R.styleable.LuxBaseCell_cell_topLineMarginLeft, 0);
        topLineMarginRight = ta.getDimension(R.styleable.LuxBaseCell_cell_topLineMarginRight, 0);
        showBottomLine = ta.getBoolean(R.styleable.LuxBaseCell_cell_bottomLine, false);

        // Unlike the top line, the bottom line's left margin defaults to the horizontal cell space
        // instead of 0, the same resource used for the default left padding, so by default the
        // line starts where the content does.
        bottomLineMarginLeft = ta.getDimension(R.styleable.LuxBaseCell_cell_bottomLineMarginLeft, getResources().getDimension(R.dimen.lux_cell_horizontal_space));
        bottomLineMarginRight = ta.getDimension(R.styleable.LuxBaseCell_cell_bottomLineMarginRight, 0);

        // padding
        leftPadding = (int) ta.getDimension(R.styleable.LuxBaseCell_cell_leftPadding, getResources().getDimension(R.dimen.lux_cell_horizontal_space));
        rightPadding = (int) ta.getDimension(R.styleable.LuxBaseCell_cell_rightPadding, getResources().getDimension(R.dimen.lux_cell_horizontal_space));

        // The TypedArray is released here, so every attribute has to be read above this line.
        ta.recycle();

        AppMethodBeat.o(61876);
    }

    public final void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 16439, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(61878);

        // A default background is applied only when none is present, so a background set from XML
        // by the superclass constructor is kept.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.lux_c12));
        }

        // Passing this as the root attaches the inflated layout to the cell, and the lookups below
        // search the cell's own subtree.
        View rootView = View.inflate(context, R.layout.lux_list_cell_layout, this);
        titleView = rootView.findViewById(R.id.cellTitle);
        subTitleView = rootView.findViewById(R.id.cellSubTitle);
        arrowView = rootView.findViewById(R.id.cellArrow);
        switchView = rootView.findViewById(R.id.cellSwitch);
        topLineView = rootView.findViewById(R.id.cellTopLine);
        bottomLineView = rootView.findViewById(R.id.cellBottomLine);
        contentLayout = rootView.findViewById(R.id.rlContent);

        // Order matters: updateSubTitle may clear showSwitch before updateSwitch reads it, and
        // updateSwitch runs after updateArrow so it can hide the arrow again. With subtitle text
        // and showSwitch true in XML, the subtitle shows, showSwitch becomes false and the switch
        // stays hidden; with no subtitle and showSwitch true, the arrow is first shown, then
        // hidden, and showArrow becomes false.
        updatePadding();
        updateTitle();
        updateSubTitle();
        updateArrow();
        updateSwitch();
        updateLines();

        AppMethodBeat.o(61878);
    }

    public final void updatePadding() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16439, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(61879);

        // Only left and right change; top and bottom are read back from contentLayout so they are
        // preserved.
        contentLayout.setPadding(leftPadding, contentLayout.getPaddingTop(),
                rightPadding, contentLayout.getPaddingBottom());

        AppMethodBeat.o(61879);
    }


    /**
     * 设置Cell的标题、颜色、字号等
     */
    public final void updateTitle() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16439, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(61884);

        // A null or empty titleText shows an empty string instead of leaving older text on the
        // view.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setText("");
        }

        titleView.setTextColor(titleColor);
        // Sizes are held in pixels, so COMPLEX_UNIT_PX applies them without a second density
        // scaling.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // Bold is drawn as fake bold on the paint, leaving the typeface unchanged.
        titleView.getPaint().setFakeBoldText(titleBold);

        AppMethodBeat.o(61884);
    }

    /**
     * 设置右侧副标题，字号、颜色、加粗等
     */
    public final void updateSubTitle() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16439, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(61886);

        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitleText);
            // 如果SubTitle的Text不为空，将隐藏Switch
            showSwitch = false;
        } else {
            subTitleView.setVisibility(View.GONE);
            subTitleView.setText("");
        }

        // Color, size and bold are applied even when the subtitle is hidden, so they are already
        // in place once text is set later.
        subTitleView.setTextColor(subTitleColor);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
        subTitleView.getPaint().setFakeBoldText(subTitleBold);

        AppMethodBeat.o(61886);
    }

    public final void updateArrow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16439, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(61887);

        if (showArrow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
        arrowView.setTextColor(arrowColor);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrowSize);
        arrowView.getPaint().setFakeBoldText(arrowBold);
        // With no arrowText the default glyph from R.string.lux_iconfont_arrow1 is used; the text
        // is set even while the arrow is hidden.
        if (TextUtils.isEmpty(arrowText)) {
            arrowView.setText(R.string.lux_iconfont_arrow1);
        } else {
            arrowView.setText(arrowText);
        }

        AppMethodBeat.o(61887);
    }

    public final void updateSwitch() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16439, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(61888);

        // A shown switch takes over the right side: it hides arrow and subtitle views and clears
        // showArrow, but leaves subTitleText as it is.
        if (showSwitch) {
            switchView.setVisibility(VISIBLE);
            showArrow = false;
            arrowView.setVisibility(GONE);
            subTitleView.setVisibility(GONE);
        } else {
            switchView.setVisibility(GONE);
        }

        // The checked state is restored before the listener is attached, so on the first call from
        // initView it does not reach onSwitchCheckedChanged. Each call replaces the previous
        // listener with a new lambda.
        switchView.setChecked(switchChecked);
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSwitchCheckedChanged(buttonView, isChecked);
        });

        // The enabled state goes through setSwitchEnabled, which skips a null switchView.
        setSwitchEnabled(switchEnabled);

        AppMethodBeat.o(61888);
    }

    public final void updateLines() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16439, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(61889);

        if (showTopLine) {
            topLineView.setVisibility(VISIBLE);
        } else {
            topLineView.setVisibility(GONE);
        }
        // Margins are written even for hidden lines, so they are already right if the line is
        // shown later.
        setViewMarginStart(topLineView, topLineMarginLeft);
        setViewMarginEnd(topLineView, topLineMarginRight);

        if (showBottomLine) {
            bottomLineView.setVisibility(VISIBLE);
        } else {
            bottomLineView.setVisibility(GONE);
        }
        setViewMarginStart(bottomLineView, bottomLineMarginLeft);
        setViewMarginEnd(bottomLineView, bottomLineMarginRight);

        AppMethodBeat.o(61889);
    }

    /**
     * 设置cell的左内边距，单位：px
     */
    public void setCellLeftPadding(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(61881);

        // Only the field changes here; updatePadding then writes both horizontal paddings
        // together.
        this.leftPadding = px;
        updatePadding();

        AppMethodBeat.o(61881);
    }

    /**
     * 右箭头/开关响应区
     * 设置cell的右内边距，单位：px
     */
    public void setCellRightPadding(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(61883);

        this.rightPadding = px;
        updatePadding();

        AppMethodBeat.o(61883);
    }

    /**
     * 设置Cell左右内边距的大小，单位：px
     */
    public void setHorizontalPadding(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(61880);

        // Both fields get the same value, e.g. 24 sets left and right padding to 24px.
        this.leftPadding = this.rightPadding = px;
        updatePadding();

        AppMethodBeat.o(61880);
    }

    /**
     * 切换回调
     */
    private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchDispatcher.dispatch(new Object[]{buttonView, new Boolean(isChecked)}, this, false, 16439, 37).isSupported) {
            return;
        }
        AppMethodBeat.i(61939);

        // The field is updated before the listener runs, so a listener reading switchChecked sees
        // the new state.
        switchChecked = isChecked;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, isChecked);
        }

        AppMethodBeat.o(61939);
    }

    public final void setViewMarginStart(View view, float left) {
        if (PatchDispatcher.dispatch(new Object[]{view, new Float(left)}, this, false, 16439, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(61890);

        // Negative values are skipped and the existing margin stays. The cast requires the view's
        // layout params to be FrameLayout.LayoutParams, otherwise a ClassCastException is thrown.
        // The float is truncated, e.g. 12.7 gives 12.
        if (left >= 0) {
            FrameLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.setMarginStart((int) left);
            // Setting the params back makes the view request a new layout so the margin takes
            // effect.
            view.setLayoutParams(lp);
        }

        AppMethodBeat.o(61890);
    }

    public final void setViewMarginEnd(View view, float right) {
        if (PatchDispatcher.dispatch(new Object[]{view, new Float(right)}, this, false, 16439, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(61892);
        if (right >= 0) {
            FrameLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.setMarginEnd((int) right);
            view.setLayoutParams(lp);
        }

        AppMethodBeat.o(61892);
    }

    public TextView getSubTitle() {
        return subTitleView;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public TextView getTitle() {
        return titleView;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Title操作方法
     */
    public void setTitleColor(@ColorInt int color) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16439, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(61900);

        // If titleView was not found, the call returns without storing the color.
        if (titleView == null) {
            AppMethodBeat.o(61900);
            return;
        }
        titleColor = color;
        titleView.setTextColor(color);

        AppMethodBeat.o(61900);
    }

    public void setTitle(String text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 16439, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(61894);

        if (titleView == null) {
            AppMethodBeat.o(61894);
            return;
        }
        // The text is stored and shown as given; only updateTitle maps a null or empty value to an
        // empty string.
        titleText = text;
        titleView.setText(text);

        AppMethodBeat.o(61894);
    }

    public void setTitleSize(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(61898);

        if (titleView == null) {
            AppMethodBeat.o(61898);
            return;
        }
        // The int pixel value is widened to float for the stored size.
        titleSize = px;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);

        AppMethodBeat.o(61898);
    }

    public void setTitleAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(alpha)}, this, false, 16439, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(61895);
        if (titleView == null) {
            AppMethodBeat.o(61895);
            return;
        }
        // Alpha changes only the view; no field records it, so the update methods neither restore
        // nor reset it.
        titleView.setAlpha(alpha);
        AppMethodBeat.o(61895);

    }

    /**
     * 副标题操作方法
     */
    public void setSubTitle(String text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 16439, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(61902);

        if (subTitleView == null) {
            AppMethodBeat.o(61902);
            return;
        }
        // Empty text only hides the view; subTitleText and the view's previous text remain.
        if (TextUtils.isEmpty(text)) {
            // 副标题为空隐藏副标题
            subTitleView.setVisibility(GONE);
        } else {
            // Showing a subtitle hides the switch both on screen and in showSwitch, the same rule
            // updateSubTitle applies at startup.
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(text);
            subTitleText = text;
            // 副标题不空隐藏开关
            switchView.setVisibility(GONE);
            showSwitch = false;
        }

        AppMethodBeat.o(61902);
    }

    public void setSubTitleSize(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(61905);

        if (subTitleView == null) {
            AppMethodBeat.o(61905);
            return;
        }
        subTitleSize = px;
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);

        AppMethodBeat.o(61905);
    }

    public void setSubTitleColor(@ColorInt int color) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16439, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(61906);

        if (subTitleView == null) {
            AppMethodBeat.o(61906);
            return;
        }
        subTitleColor = color;
        subTitleView.setTextColor(color);

        AppMethodBeat.o(61906);
    }

    public void setSubTitleAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(alpha)}, this, false, 16439, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(61901);

        if (subTitleView == null) {
            AppMethodBeat.o(61901);
            return;
        }
        subTitleView.setAlpha(alpha);

        AppMethodBeat.o(61901);
    }

    /**
     * 箭头操作方法
     */
    public void setArrowVisible(boolean show) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(show)}, this, false, 16439, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(61907);

        if (arrowView == null) {
            AppMethodBeat.o(61907);
            return;
        }
        // Showing the arrow hides the switch; hiding the arrow leaves the switch as it is.
        showArrow = show;
        arrowView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            switchView.setVisibility(GONE);
            showSwitch = false;
        }

        AppMethodBeat.o(61907);
    }

    public void setArrowText(String text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 16439, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(61914);

        // Empty text is ignored, so the arrow keeps its current glyph; the default glyph is only
        // chosen by updateArrow.
        if (arrowView == null || TextUtils.isEmpty(text)) {
            AppMethodBeat.o(61914);
            return;
        }
        arrowText = text;
        arrowView.setText(text);

        AppMethodBeat.o(61914);
    }

    public void setArrowColor(@ColorInt int color) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16439, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(61916);

        if (arrowView == null) {
            AppMethodBeat.o(61916);
            return;
        }
        arrowColor = color;
        arrowView.setTextColor(color);

        AppMethodBeat.o(61916);
    }

    public void setArrowSize(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(61917);

        if (arrowView == null) {
            AppMethodBeat.o(61917);
            return;
        }
        arrowSize = px;
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);

        AppMethodBeat.o(61917);
    }

    public void setArrowAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(alpha)}, this, false, 16439, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(61911);

        if (arrowView == null) {
            AppMethodBeat.o(61911);
            return;
        }
        arrowView.setAlpha(alpha);

        AppMethodBeat.o(61911);
    }

    /**
     * Title, subtitle and arrow get the same alpha; the switch and lines are not changed.
     */
    public void setCellAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(alpha)}, this, false, 16439, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(61909);
        setTitleAlpha(alpha);
        setSubTitleAlpha(alpha);
        setArrowAlpha(alpha);
        AppMethodBeat.o(61909);
    }

    /**
     * 开关样式设置
     */
    public void setSwitchEnabled(boolean enabled) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(enabled)}, this, false, 16439, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(61919);

        if (switchView == null) {
            AppMethodBeat.o(61919);
            return;
        }
        // Only the view changes; switchEnabled keeps its XML value, so a later updateSwitch call
        // applies that value again.
        switchView.setEnabled(enabled);

        AppMethodBeat.o(61919);
    }

    public void setSwitchChecked(boolean checked) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(checked)}, this, false, 16439, 29).isSupported) {
            return;
        }
        AppMethodBeat.i(61924);

        if (switchView == null) {
            AppMethodBeat.o(61924);
            return;
        }
        // CompoundButton calls its listener only when the state actually changes, so this reaches
        // checkedChangeListener through onSwitchCheckedChanged; setting the current state again
        // does not.
        switchChecked = checked;
        switchView.setChecked(checked);

        AppMethodBeat.o(61924);
    }

    public void setSwitchVisible(boolean visible) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(visible)}, this, false, 16439, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(61921);

        if (switchView == null) {
            AppMethodBeat.o(61921);
            return;
        }
        // Showing the switch hides subtitle and arrow views and clears showArrow; subTitleText
        // remains, so a later updateSubTitle with non-empty text sets showSwitch back to false.
        showSwitch = visible;
        switchView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            subTitleView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            showArrow = false;
        }

        AppMethodBeat.o(61921);
    }

    /**
     * 分割线样式设置
     */
    public void setTopLineMarginLeft(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 31).isSupported) {
            return;
        }
        AppMethodBeat.i(61928);

        if (topLineView == null) {
            AppMethodBeat.o(61928);
            return;
        }
        // The int is widened to float; a negative px leaves the margin unchanged.
        setViewMarginStart(topLineView, px);

        AppMethodBeat.o(61928);
    }

    public void setTopLineMarginRight(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 32).isSupported) {
            return;
        }
        AppMethodBeat.i(61929);

        if (topLineView == null) {
            AppMethodBeat.o(61929);
            return;
        }
        setViewMarginEnd(topLineView, px);

        AppMethodBeat.o(61929);
    }

    public void setBottomLineVisible(boolean isShow) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isShow)}, this, false, 16439, 33).isSupported) {
            return;
        }
        AppMethodBeat.i(61932);

        if (bottomLineView == null) {
            AppMethodBeat.o(61932);
            return;
        }
        // Only visibility changes; showBottomLine is not updated, so a later updateLines call
        // applies the stored value again.
        bottomLineView.setVisibility(isShow ? VISIBLE : GONE);

        AppMethodBeat.o(61932);
    }

    public void setBottomLineMarginLeft(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 34).isSupported) {
            return;
        }
        AppMethodBeat.i(61934);

        if (bottomLineView == null) {
            AppMethodBeat.o(61934);
            return;
        }
        setViewMarginStart(bottomLineView, px);

        AppMethodBeat.o(61934);
    }

    public void setBottomLineMarginRight(int px) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(px)}, this, false, 16439, 35).isSupported) {
            return;
        }
        AppMethodBeat.i(61935);

        if (bottomLineView == null) {
            AppMethodBeat.o(61935);
            return;
        }
        setViewMarginEnd(bottomLineView, px);

        AppMethodBeat.o(61935);
    }

    /**
     * 设置开关按钮监听事件
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // This method has no dispatch guard; when switchView is null the listener is not stored at
        // all.
        if (switchView == null) {
            return;
        }
        checkedChangeListener = listener;
    }
}
