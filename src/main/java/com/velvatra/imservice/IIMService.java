/*
 * ARouter provider contract for an IM backend: the contact, account, message and message-builder
 * getters are required, and every other member has a default that returns null or does nothing, so
 * an implementation overrides only what it supports. Callers must null-check the optional managers
 * and getService.
 */
package com.velvatra.imservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.imservice.base.IIMAccountManager;
import com.velvatra.imservice.base.IIMContactManager;
import com.velvatra.imservice.base.IIMMediaManager;
import com.velvatra.imservice.base.IIMMessageManager;
import com.velvatra.imservice.base.IIMUserInfoManager;
import com.velvatra.imservice.base.IIMiscManager;
import com.velvatra.imservice.base.IImDbInitManager;
import com.velvatra.imservice.base.IRobotManager;
import com.velvatra.imservice.chatroom.IMChatRoomManager;
import com.velvatra.imservice.chatroom.IMChatRoomMessageBuilder;
import com.velvatra.imservice.model.LoginInfo;
import com.velvatra.imservice.sdk.IMessageBuilder;
import com.velvatra.imservice.sdk.SDKOptions;

/**
 * IM 服务入口：长连通道（/hm/service）与云信（/im/service）各有一个实现，
 * 一方没有的能力返回 null 或不做事
 */
public interface IIMService extends IProvider {

    IIMContactManager getContactManager();

    IIMAccountManager getAccountManager();

    IIMMessageManager getMessageManager();

    IMessageBuilder getMessageBuilder();

    /**
     * Both this and getAuthService return getAccountManager unless overridden, so the three
     * getters agree by default.
     */
    default IIMAccountManager getImAccountManager() {
        return getAccountManager();
    }

    default IIMAccountManager getAuthService() {
        return getAccountManager();
    }

    default IIMiscManager getMiscManager() {
        return null;
    }

    default IImDbInitManager getImDbInitManager() {
        return null;
    }

    default IIMUserInfoManager getUserInfoManager() {
        return null;
    }

    default IIMMediaManager getMediaManager() {
        return null;
    }

    default IRobotManager getRobotManager() {
        return null;
    }

    /**
     * Delegates to getChatRoomMessageManager, so overriding that one also serves this getter.
     */
    default IMChatRoomManager getChatRoomManager() {
        return getChatRoomMessageManager();
    }

    default IMChatRoomManager getChatRoomMessageManager() {
        return null;
    }

    default IMChatRoomMessageBuilder getChatRoomMessageBuilder() {
        return null;
    }

    /**
     * Returns null for every class unless the implementation overrides it.
     */
    default <T> T getService(Class<T> clazz) {
        return null;
    }

    /**
     * Login, logout and the init and config hooks do nothing unless overridden, so calling them on
     * a backend without them has no effect.
     */
    default void login(String uid, String accId, String accessToken, String ext) {
    }

    default void logout() {
    }

    default void init2(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
    }

    default void config(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
    }

    default void initSDK() {
    }
}
