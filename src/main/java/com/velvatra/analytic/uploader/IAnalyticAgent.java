package com.velvatra.analytic.uploader;

/**
 * description: 埋点上传接口
 */
public interface IAnalyticAgent {
}
