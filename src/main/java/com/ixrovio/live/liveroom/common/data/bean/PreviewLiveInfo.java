package com.ixrovio.live.liveroom.common.data.bean;

import java.io.Serializable;

/**
 * title:预览房间实体对象
 */
public class PreviewLiveInfo implements Serializable {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 房间封面
     */
    public String liveCover;

    /**
     * 房间标题
     */
    public String liveTitle;

    /**
     * 封面本地地址
     */
    public String localCover;
}
