package com.velvatra.android.doricdownload.repository;

import java.util.List;

/**
 * The images of one project version: each with its name, download url and md5.
 */
public class DoricImageConfigResponse {
    public String projectName;
    public String projectVersion;
    public List<ImageRes> imageRes;

    public static class ImageRes {
        public String name;
        public String url;
        public String md5;
    }
}
