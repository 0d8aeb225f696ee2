package com.velvatra.doric.common;

import pub.doric.DoricActivity;

/**
 * 承载 Doric 页面的 Activity 基类
 */
public class YPPDoricActivity extends DoricActivity {
}
