/*
 * Data for one log line. It is assembled through the chained Builder and printed by
 * LoaderReport.report.
 */
package com.velvatra.avenger.loader.report;

import com.velvatra.avenger.loader.model.PatchRequestInfo;

/**
 * 补丁加载日志
 */
public class LoaderReportEntity {

    public int reportType;
    public String stepTag;
    public String content;
    public PatchRequestInfo requestInfo;

    public static class Builder {

        /**
         * Each builder wraps one entity, and build returns that same object. Setters called after
         * build still change the returned entity.
         */
        private final LoaderReportEntity entity = new LoaderReportEntity();

        public Builder setReportType(int reportType) {
            entity.reportType = reportType;
            return this;
        }

        public Builder setStepTag(String stepTag) {
            entity.stepTag = stepTag;
            return this;
        }

        public Builder setContent(String content) {
            entity.content = content;
            return this;
        }

        /**
         * A failed request result set here turns the line into an error log.
         */
        public Builder setRequestInto(PatchRequestInfo requestInfo) {
            entity.requestInfo = requestInfo;
            return this;
        }

        public LoaderReportEntity build() {
            return entity;
        }
    }
}
