/*
 * Tab title that pairs a TabTitleView with a BadgeView, both inflated from a layout into this
 * ConstraintLayout. Content edges and selection calls are forwarded to the inner title, with the
 * horizontal edges shifted by this view's own left so they are relative to this view's parent.
 * Badge setters pass through to the BadgeView. setBadgeCount chooses between a plain dot and a
 * formatted count, based on the type last given to setBadgeType.
 */
package com.elralix.zedui.widget.tab.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elralix.zedui.R;
import com.elralix.zedui.widget.tab.impl.IMeasurablePagerTitleView;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.view.BadgeView;

public class CommonTitleBadgeView extends ConstraintLayout implements IMeasurablePagerTitleView {

    private BadgeView badgeView;
    private TabTitleView titleView;
    /**
     * 徽章样式
     */
    @RedDotInfo.Type
    private int badgeType;

    public CommonTitleBadgeView(Context context) {
        this(context, null);
    }

    public CommonTitleBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist before any setter can be called.
     */
    public CommonTitleBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must contain a TabTitleView with id pagerTitle and a BadgeView with id
        // pagerBadge, because the setters dereference both.
        inflate(getContext(), R.layout.zedui_common_title_badge_view_layout, this);
        titleView = findViewById(R.id.pagerTitle);
        badgeView = findViewById(R.id.pagerBadge);
    }

    @Override
    public int getContentLeft() {
        // The inner title's edge is already relative to this view, so adding getLeft moves it into
        // the parent's coordinates: this view at 300 and title content at 135 give 435.
        return getLeft() + titleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        // Vertical edges are passed through without any offset.
        return titleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return getLeft() + titleView.getContentRight();
    }

    @Override
    public int getContentBottom() {
        return titleView.getContentBottom();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
        // The badge is refreshed only on selection; deselection leaves it as it is.
        updateBadgeVisibility();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setBadeId(String reDotId) {
        badgeView.setBadgeId(reDotId);
    }

    public void setBadgeText(String text) {
        badgeView.setBadgeText(text);
    }

    public void setBadgeType(@RedDotInfo.Type int type) {
        // Kept locally so that setBadgeCount can branch on it; it stays 0 until this is called, so
        // set the type before the count.
        this.badgeType = type;
        badgeView.setBadgeType(type);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    /**
     * 设置选中的字体颜色
     *
     * @param selectedColor color
     */
    public void setSelectedColor(int selectedColor) {
        titleView.setSelectedColor(selectedColor);
    }

    /**
     * 设置未选中的字体颜色
     *
     * @param normalColor color
     */
    public void setNormalColor(int normalColor) {
        titleView.setNormalColor(normalColor);
    }

    public void setTitleSelectedIsBold(boolean b) {
        titleView.setTitleSelectedIsBold(b);
    }

    /**
     * 设置选中时字体大小
     *
     * @param size size
     */
    public void setSelectedSize(int size) {
        titleView.setSelectedSize(size);
    }

    /**
     * 设置未选中时字体大小
     *
     * @param size size
     */
    public void setNormalSize(int size) {
        titleView.setNormalSize(size);
    }

    /**
     * 设置字体大小（单位：px）
     *
     * @param size size
     */
    public void setTextSize(int size) {
        titleView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 更新红点的显示状态
     */
    public void updateBadgeVisibility() {
        // With no badge id there is nothing to refresh, so the badge is hidden instead.
        if (TextUtils.isEmpty(badgeView.getBadgeId())) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.refreshBadge();
        }
    }

    /**
     * 显示小红点badge
     */
    public void showBadge() {
        badgeView.setVisibility(View.VISIBLE);
    }

    public void setBadgeCount(int badgeCount) {
        // 样式 4 只显示小红点，不显示数字
        if (badgeType == 4) {
            showBadge();
        } else {
            // Counts become text: 150 gives 99+ and 7 gives 7.
            setBadgeText(formatBadgeText(badgeCount));
        }
    }

    private String formatBadgeText(int badgeCount) {
        if (badgeCount > 99) {
            return "99+";
        } else if (badgeCount > 0) {
            return String.valueOf(badgeCount);
        }
        // Zero and negative counts give an empty string.
        return "";
    }
}
