package com.ixrovio.im.msg.listener;

/**
 * IM：消息状态变化的监听
 */
public interface IMMessageStatusChangedListener {

}
