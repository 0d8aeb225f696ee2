/*
 * Routing provider service that exposes track data as a JSON object; it is looked up through
 * ARouter.
 */
package com.velvatra.analytic.volcengine;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

/**
 * 火山引擎埋点上报服务
 */
public interface IVolcEngineTrackReporter extends IProvider {
    JSONObject getTrackData();
}
