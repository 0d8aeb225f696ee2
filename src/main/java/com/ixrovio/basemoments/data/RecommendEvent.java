package com.ixrovio.basemoments.data;

/**
 * 朋友圈的刷新推荐事件
 */
public class RecommendEvent {
}
