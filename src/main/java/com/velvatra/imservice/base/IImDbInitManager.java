/*
 * Contract for setting up the IM message database, where one call supplies every collaborator at
 * once: a last-contact parser, message and contact-extension interceptors, a session-config
 * listener, a message filter and a virtual contact, with only the DBConfig allowed to be null. The
 * nested listener exposes the current session configs and receives changed lists. The nested
 * filter vetoes single inserts or updates by returning true.
 */
package com.velvatra.imservice.base;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.imdb.DBConfig;
import com.velvatra.imservice.imdb.IContactExtensionInterceptor;
import com.velvatra.imservice.imdb.ILastContactParser;
import com.velvatra.imservice.imdb.IMessageExtInterceptor;
import com.velvatra.imservice.imdb.IVirtualContact;
import com.velvatra.imservice.model.SessionConfigInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface IImDbInitManager {

    void initDatabase(ILastContactParser lastContactParser, IMessageExtInterceptor messageExtInterceptor,
        ISessionConfigChangeListener sessionConfigChangeListener, IFilterMessage filterMessage, IContactExtensionInterceptor contactExtensionInterceptor,
        IVirtualContact virtualContact, @Nullable DBConfig dbConfig);

    interface ISessionConfigChangeListener {
        List<SessionConfigInfo> getSessionConfigs();

        /**
         * 允许通过sessionConfigInfos自定义设置sessionConfigs
         *
         * @param sessionConfigInfos
         */
        void onSessionConfigsChanged(List<SessionConfigInfo> sessionConfigInfos);
    }

    /**
     * 根据业务的需要，过滤消息
     */
    interface IFilterMessage {
        /**
         * 应用于IM消息库的一些特殊操作：插入/更新 操作
         *
         * @param iMessage 消息
         * @return true表示要过滤，不让本条消息插入/更新数据库
         */
        boolean shouldFilter(IMessage iMessage);
    }

}
