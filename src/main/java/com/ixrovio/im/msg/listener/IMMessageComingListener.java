package com.ixrovio.im.msg.listener;

/**
 * IM：消息即将收到的监听
 */
public interface IMMessageComingListener {

}
