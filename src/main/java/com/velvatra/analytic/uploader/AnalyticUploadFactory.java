/*
 * One shared factory hands out the upload agent, and getUploader returns
 * TrackerUploader.getInstance() whatever control value is passed.
 */
package com.velvatra.analytic.uploader;

/**
 * 埋点上传器的获取
 */
public class AnalyticUploadFactory {

    public enum UploadControl {
        TRACKER
    }

    private static final AnalyticUploadFactory instance = new AnalyticUploadFactory();

    public static AnalyticUploadFactory getInstance() {
        return instance;
    }

    public IAnalyticAgent getUploader(UploadControl control) {
        return TrackerUploader.getInstance();
    }
}
