/*
 * Acts as the ARouter-routed entry point at "/im/service" that binds the app's IM service
 * interface to the NIM SDK. Each manager getter returns a process-wide singleton from this
 * package, so every caller shares the same state. The lifecycle methods convert the app's
 * LoginInfo and SDKOptions into their SDK counterparts through ConvertUtils and forward them to
 * NIMClient. init(Context) has an empty body, so no SDK setup happens there.
 */
package com.velvatra.nimlib;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NIMClient;
import com.velvatra.imservice.IIMService;
import com.velvatra.imservice.base.IIMAccountManager;
import com.velvatra.imservice.base.IIMContactManager;
import com.velvatra.imservice.base.IIMMediaManager;
import com.velvatra.imservice.base.IIMMessageManager;
import com.velvatra.imservice.base.IIMUserInfoManager;
import com.velvatra.imservice.base.IImDbInitManager;
import com.velvatra.imservice.base.IRobotManager;
import com.velvatra.imservice.chatroom.IMChatRoomManager;
import com.velvatra.imservice.chatroom.IMChatRoomMessageBuilder;
import com.velvatra.imservice.model.LoginInfo;
import com.velvatra.imservice.sdk.IMessageBuilder;
import com.velvatra.imservice.sdk.SDKOptions;
import com.velvatra.nimlib.chatroom.ChatRoomManager;
import com.velvatra.nimlib.chatroom.YppChatRoomMessageBuilder;
import com.velvatra.nimlib.imdb.IMDBInitManager;
import com.velvatra.nimlib.model.YppMessageBuilder;
import com.velvatra.nimlib.utils.ConvertUtils;

/**
 * 云信sdk实现类
 */
@Route(path = "/im/service")
public class IMServiceImpl implements IIMService {

    @Override
    public void init(Context context) {

    }

    /**
     * Like every getter below, this returns the shared singleton rather than a new object.
     */
    @Override
    public IImDbInitManager getImDbInitManager() {
        return IMDBInitManager.getInstance();
    }

    @Override
    public IIMContactManager getContactManager() {
        return IMContactManager.getInstance();
    }

    @Override
    public IIMAccountManager getAccountManager() {
        return IMAccountManager.getInstance();
    }

    @Override
    public IIMMessageManager getMessageManager() {
        return IMMessageManager.getInstance();
    }

    @Override
    public IIMUserInfoManager getUserInfoManager() {
        return IMUserInfoManager.getInstance();
    }

    @Override
    public IIMMediaManager getMediaManager() {
        return IMMediaManager.getInstance();
    }

    @Override
    public IRobotManager getRobotManager() {
        return IMRobotManager.getInstance();
    }

    @Override
    public <T> T getService(Class<T> aClass) {
        // Resolves through ARouter by type, so the result is whatever ARouter has registered for
        // aClass, not one of the managers above.
        return ARouter.getInstance().navigation(aClass);
    }

    @Override
    public void init2(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
        // Both app models are converted on every call before NIMClient.init receives them.
        NIMClient.init(context, ConvertUtils.convertLoginInfo(loginInfo), ConvertUtils.convertSDKOptions(sdkOptions));
    }

    @Override
    public void config(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
        // Uses the same conversion as init2 but forwards to NIMClient.config instead.
        NIMClient.config(context, ConvertUtils.convertLoginInfo(loginInfo), ConvertUtils.convertSDKOptions(sdkOptions));
    }

    @Override
    public void initSDK() {
        // Takes no options of its own; login info and options reach NIMClient only through init2
        // or config.
        NIMClient.initSDK();
    }

    @Override
    public IMessageBuilder getMessageBuilder() {
        return YppMessageBuilder.getInstance();
    }

    @Override
    public IMChatRoomManager getChatRoomManager() {
        return ChatRoomManager.getInstance();
    }

    @Override
    public IMChatRoomMessageBuilder getChatRoomMessageBuilder() {
        return YppChatRoomMessageBuilder.getInstance();
    }
}
