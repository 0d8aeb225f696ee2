/*
 * Contract for an analytics uploader: one-time SDK setup, global properties, custom events and
 * page-stay events, where each upload call takes isSave to choose whether the record is also
 * stored.
 */
package com.velvatra.analytic.uploader;

import android.app.Application;

import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.entity.AnalyticInitModel;

import java.util.Map;

/**
 * description: 埋点上传接口
 */
public interface IAnalyticAgent {

    void init(Application app, AnalyticInitModel initModel);

    void setGlobalProperties(Map<String, String> commonProperties, boolean isSave);

    void onCustomEvent(AnalyticEntityBuilder entity, boolean isSave);

    void onPageHitTimeEnd(AnalyticEntityBuilder analyticBuilder, boolean isSave);
}
