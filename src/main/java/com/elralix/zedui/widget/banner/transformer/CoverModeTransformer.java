/*
 * Page transformer for a ViewPager that scales the centred page up to maxScale and its neighbours
 * down to minScale. It also shifts the neighbours inward so the shrunken pages sit flush against
 * the centre page. The pager's padding and the first page's width are read once and cached, and
 * every page's scale and offset are then derived from its position.
 */
package com.elralix.zedui.widget.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CoverModeTransformer implements ViewPager.PageTransformer {

    /**
     * Half the width lost to scaling at maxScale plus minScale; a 1000 px page with 1.0 and 0.9
     * gives 1000 * 0.1 / 2 = 50 px.
     */
    private float translationDistance = 0;
    private float pageWidth = 0;

    /**
     * Left padding as a fraction of the pager's content width: 100 px left and right on a 1200 px
     * pager gives 100 / 1000 = 0.1. It is recomputed on each call while it stays 0.
     */
    private float paddingRatio = 0;

    private float maxScale = 1.0f;
    private float minScale = 0.9f;
    private int pageMargin;

    private ViewPager viewPager;

    public CoverModeTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        AppMethodBeat.i(23243);
        if (paddingRatio == 0) {
            float leftPadding = (float) viewPager.getPaddingLeft();
            float rightPadding = (float) viewPager.getPaddingRight();
            paddingRatio = leftPadding / (viewPager.getMeasuredWidth() - leftPadding - rightPadding);
        }
        // With left padding, the centred page arrives at roughly paddingRatio rather than 0;
        // subtracting the ratio re-centres every position on it.
        position -= paddingRatio;
        // The width of the first page seen is used for all pages, so pages are expected to share
        // one width.
        if (pageWidth == 0) {
            pageWidth = page.getWidth();
            translationDistance = pageWidth * (2 - maxScale - minScale) / 2;
        }

        if (position <= -1) {
            // This matches the in-range formula at -1, where -translationDistance * -1 equals
            // +translationDistance, so pages do not jump at the boundary.
            page.setTranslationX(translationDistance + pageMargin);
            page.setScaleX(minScale); // 缩小自己
            page.setScaleY(minScale); // 缩小自己
        } else if (position <= 1) {
            // The extra scale falls linearly from 0 to ±1. At 0.5 with 1.0 and 0.9 it is 0.1 * 0.5
            // = 0.05, giving a page scale of 0.95.
            float scale = (maxScale - minScale) * Math.abs(1 - Math.abs(position));// 在此领域中缩放
            float translation = -translationDistance * position; // 设置移动的偏移量（无缝连接的关键)
            if (position <= -0.5) {
                // 按位置偏离0.5的比例叠加页间距
                page.setTranslationX(translation + pageMargin * Math.abs(Math.abs(position) - 0.5f) / 0.5f);
            } else if (position <= 0) {
                page.setTranslationX(translation);
            } else if (position >= 0.5) {
                // 按位置偏离0.5的比例扣除页间距
                page.setTranslationX(translation - pageMargin * Math.abs(Math.abs(position) - 0.5f) / 0.5f);
            } else {
                page.setTranslationX(translation); // 向左移动是负数，向右移动是正数
            }

            page.setScaleX(minScale + scale); // 当前item页面的缩放
            page.setScaleY(minScale + scale);
        } else {
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setTranslationX(-translationDistance - pageMargin);
        }
        AppMethodBeat.o(23243);
    }
}
