package com.ixrovio.live;

import android.content.Context;

import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo;
import com.mivomex.common.util.XxqShareInfo;

/**
 * 直播模块对外，初始化回调接口
 */
public interface ILiveInitializer {

    /**
     * 释放资源
     */
    void release();

    /**
     * 打开scheme
     */
    void openScheme(String url);

    /**
     * 进入房间
     */
    void onEnterRoom(LivePeopleInfo info);

    /**
     * 分享
     */
    void showShare(Context context, XxqShareInfo shareInfo);

}
