package com.velvatra.imservice.base;

import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ContactResult;
import com.velvatra.imservice.sdk.ContactChangeListener;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.RequestCallback;

/**
 * IM 联系人相关服务
 */
public interface IIMContactManager {

    /**
     * 查询会话列表
     */
    void queryRecentContacts(String anchor, int limit, int queryDirection, RequestCallback<ContactResult> callback);

    /**
     * 删除最近会话
     */
    void deleteRecentContact(String account);

    /**
     * Deletes the session of the given type and reports the outcome to callback.
     */
    void deleteRecentContact(String account, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /**
     * 清空会话未读消息数
     */
    void clearUnreadCount(String account);

    /**
     * 查询单个会话
     */
    void queryRecentContact(String account, RequestCallback<RecentContact> callback);

    /**
     * 按类型查询最近联系人
     */
    @Deprecated
    void queryRecentContactByType(String account, SessionTypeEnum type, RequestCallback<RecentContact> callback);

    /**
     * 增加会话数据变化监听
     */
    void addContactChangeListener(ContactChangeListener listener);

    //////////////////////////// 会话置顶

    /**
     * 单聊，群聊 置顶会话
     */
    void setStickTop(String account, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /**
     * 根据类型置顶
     */
    void setStickTopByType(String account, int type, RequestCallback<Boolean> callback);

    /**
     * 单聊，群聊 取消置顶会话
     */
    void removeStickTop(String account, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /**
     * 根据类型 取消置顶
     */
    void removeStickTopByType(String account, int type, RequestCallback<Boolean> callback);

    //////////////////////////// 会话免打扰

    /**
     * 设置免打扰
     */
    void setMute(String account, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /**
     * 移除免打扰
     */
    void removeMute(String account, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /**
     * 设置聊天室不显示会话
     */
    void setChatRoomIgnore(String account, SessionTypeEnum sessionType, RequestCallback<Boolean> callback);

    /**
     * 联系人数据异步同步监听
     */
    interface IContactSyncStatusListener {
    }


}
