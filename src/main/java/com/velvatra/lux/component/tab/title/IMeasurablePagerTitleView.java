package com.velvatra.lux.component.tab.title;

/**
 * A tab title that tells where its content (the text) sits inside it, for indicators that follow
 * the text rather than the whole tab.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
