package com.velvatra.imservice.base;

import androidx.annotation.Nullable;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.MsgType;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.MessageReceipt;
import com.velvatra.imservice.model.P2PIMMessageResult;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RequestCallback;

import java.util.List;

/**
 * IM 消息相关服务
 */
public interface IIMMessageManager {

    /**
     * 观察是否收到消息
     *
     * @param observer 被观察者
     * @param register 注册 或者 注销
     */
    void observeReceiveMessage(IMObserver<List<IMessage>> observer, boolean register);

    /**
     * 观察 自定义消息通知
     */
    void observeCustomNotification(IMObserver<CustomNotification> observer, boolean register);

    /**
     * 观察消息回执变化
     */
    void observeMessageReceipt(IMObserver<List<MessageReceipt>> observer, boolean register);

    /**
     * 根据条件，查询与某个联系人的历史消息
     *
     * @param sessionId  sessionId
     * @param fromAccount 联系人 accId
     * @param time      查询的基准时间/锚点
     * @param limit     每次查询的条数限制
     * @param config    配置参数
     * @param callback  结果回调。
     */
    void queryHistoryMessages(String sessionId, @Nullable String fromAccount, long time, int limit,
                              MessageConfig config, RequestCallback<P2PIMMessageResult> callback);

    /**
     * 更新消息状态
     *
     * @param message     消息
     * @param isProtected 是否受保护
     */
    void updateMessageStatus(IMessage message, boolean isProtected);

    /**
     * 更新附件上传/下载状态
     */
    void updateAttachStatus(IMessage message, @MsgType.AttachStatus int status);

    /**
     * 更新消息的已读状态（如语音已播放）
     */
    void updateMsgReadState(IMessage message, int readState);

    /**
     * 下载消息的附件，thumb 为只下载缩略图
     */
    void downloadAttachment(IMessage message, boolean thumb);

    /**
     * 清空某一条会话的聊天记录
     *
     * @param account     联系人帐号
     * @param sessionType 消息类型
     */
    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    /**
     * 消息数据增量变化监听
     */
    interface IMsgIncrementListener {
    }

    /**
     * 切换会话Id结果通知
     */
    interface ITransferSessionIdListener {

        /**
         * 切换会话返回
         *
         * @param isTransferCompleted 是否切换完成
         */
        void onTransferResult(Boolean isTransferCompleted);
    }
}
