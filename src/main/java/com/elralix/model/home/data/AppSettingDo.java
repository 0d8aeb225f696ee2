package com.elralix.model.home.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人页面：等级img和跳转
 * 首页侧滑栏 悬浮框
 */
public class AppSettingDo implements Serializable {
    /* SideBarModel*/
    public ArrayList<SideBarModel> sidebar;
    /* VoiceModel 首页语录弹窗*/
    public ArrayList<VoiceModel> voice;
    /* 录音视频弹窗协议 */
    public String dubbingVideoScheme;
}
