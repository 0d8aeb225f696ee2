package com.elralix.imdb.im;

/**
 * Row contract for messages written to the local database. The int codes follow the protocol these
 * comments refer to.
 */
public interface IMDbMessage {
    //session是db用来关联某个聊天对象聊天记录的唯一标示
    String getSessionId();
    //二方产生的消息id
    String getUuid();
    //消息发送时间
    long getSendTime();
    String getFromAccount();
    //消息内容 查看协议具体内容
    String getContentJson();
    //消息类型 查看协议具体内容
    int getMsgType();
    //发送状态，见协议
    int getSendState();
    //读取状态，见协议
    int getReadState();
    //会话类型
    int getSessionType();
    String getUid();

    boolean isUnreadCountEnabled();
}
