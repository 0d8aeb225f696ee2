package com.bx.jrich.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * @Description: 扩展富文本 图文model
 */
public class ImageModel {
    //0网络图 1本地图 2其他
    public int type = 2;
    //图片地址
    public String url;
    //本地地址
    public String localPath;

    //图片宽
    public float width;
    //图片高
    public float height;

    //图片名称
    public String imageName;

    //图片跳转
    public String link;
    //圆角
    public int rectCorner;

    /**
     *
     * @param url       图片远程地址
     * @param localPath 本地地址
     * @param width     图片宽
     * @param height    图片高
     * @param imageName 图片名称
     * @param link 超链接
     * @param rectCorner 圆角
     */
    public ImageModel(String url, String localPath, float width, float height, String imageName, String link, int rectCorner) {
        AppMethodBeat.i(54497);
        this.url = url;
        this.localPath = localPath;
        this.width = width;
        this.height = height;
        this.imageName = imageName;
        this.link = link;
        this.rectCorner = rectCorner;
        // type stays 2 unless both sizes are positive; then a non-empty url wins over localPath.
        // E.g. both set at 100x50 gives 0, only localPath gives 1, width 0 gives 2.
        if (width > 0 && height > 0) {
            if (!TextUtils.isEmpty(url)) {
                type = 0;
            } else if (!TextUtils.isEmpty(localPath)) {
                type = 1;
            }
        }
        AppMethodBeat.o(54497);
    }
}
