/*
 * Static entry points that turn a request to show a screen into one of three actions: a named
 * activity launch through ChatRoomModule.startActivity with a Bundle of extras, an ARouter
 * navigation, or an H5 popup DialogFragment shown on a given FragmentManager. Most methods return
 * quietly when their key argument is empty. Every exit path calls AppMethodBeat.o with the same
 * number that was passed to AppMethodBeat.i at entry, so early returns keep the pair balanced. The
 * chat room page methods share one private helper that appends source, bizId and targetId to the
 * H5 base URL and navigates to the result.
 */
package com.elralix.chatroom.router;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.ChatRoomModule;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;

/**
 * 路由管理类
 */
public class RouterManager {

    /**
     * Holds no state; every other member is static, so no instance is needed to use them.
     */
    public RouterManager() {
        AppMethodBeat.i(9525);
        AppMethodBeat.o(9525);
    }

    /**
     * 打开路由链接
     *
     * @param linkUrl 路由链接
     */
    public static void openRouterLink(String linkUrl) {
        AppMethodBeat.i(9521);
        // A null or empty link is ignored; otherwise the link goes unchanged under the key
        // link_url to the activity named YppRouterActivity.
        if (TextUtils.isEmpty(linkUrl)) {
            AppMethodBeat.o(9521);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("link_url", linkUrl);
        ChatRoomModule.startActivity("YppRouterActivity", bundle);
        AppMethodBeat.o(9521);
    }

    /**
     * 展示H5链接的对应的Dialog
     *
     * @param fragmentManager 用于展示Dialog的FragmentManager
     * @param url             h5链接
     */
    public static void showH5Popup(@NonNull FragmentManager fragmentManager, String url) {
        AppMethodBeat.i(9522);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(9522);
            return;
        }
        // The popup height is derived from the screen width, not the screen height: for a 1080
        // pixel wide screen, 1.08f * 1080 = 1166.4, which the cast truncates to 1166. showH5Dialog
        // repeats the empty check, so the check here only avoids reading the screen width.
        int height = (int) (1.08f * ScreenUtil.getScreenWidth());
        showH5Dialog(fragmentManager, url, height);
        AppMethodBeat.o(9522);
    }

    /**
     * 根据参数展示对应的H5 Dialog
     *
     * @param fragmentManager 用于展示Dialog的FragmentManager
     * @param url             h5链接
     * @param windowHeight    窗口高度
     * @param params          h5传参
     */
    public static void showH5DialogWithParams(@NonNull FragmentManager fragmentManager, String url, int windowHeight, String params) {
        AppMethodBeat.i(9523);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(9523);
            return;
        }
        // Builds the popup through the ARouter path /h5/popup/dialog with windowHeight, url and
        // params as extras; navigation() returns the route's target object, and the cast requires
        // that route to resolve to a DialogFragment.
        DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().
                build("/h5/popup/dialog").withInt("windowHeight", windowHeight).withString("url", url)
                .withString("params", params).navigation();
        // The FragmentManager tag is the dialog's simple class name, so every popup opened this
        // way shares one tag.
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getSimpleName());
        AppMethodBeat.o(9523);
    }

    /**
     * 展示H5链接的对应的Dialog
     *
     * @param fragmentManager 用于展示Dialog的FragmentManager
     * @param url             h5链接
     * @param windowHeight    窗口高度
     */
    public static void showH5Dialog(@NonNull FragmentManager fragmentManager, String url, int windowHeight) {
        AppMethodBeat.i(9524);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(9524);
            return;
        }
        // Same route and extras as showH5DialogWithParams, without the params extra.
        DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().
                build("/h5/popup/dialog").withInt("windowHeight", windowHeight).withString("url", url).navigation();
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getSimpleName());
        AppMethodBeat.o(9524);
    }

    /**
     * 打开普通充值页面
     */
    public static void openRecharge() {
        AppMethodBeat.i(9525);
        ChatRoomModule.startActivity("RechargeActivity", null);
        AppMethodBeat.o(9525);
    }

    /**
     * 打开Dialog充值页面
     */
    public static void openRechargeDialog() {
        AppMethodBeat.i(9525);
        ChatRoomModule.startActivity("RechargeDialogActivity", null);
        AppMethodBeat.o(9525);
    }

    /**
     * 充值页面根据app的类型，启动不同的充值页面
     */
    public static void openRechargeByAppType() {
        AppMethodBeat.i(9525);
        // Only the YUER app type gets the dialog-style recharge activity; every other value
        // returned by getAppType opens the full recharge page.
        if (ChatRoomModule.AppType.YUER == ChatRoomModule.getAppType()) {
            openRechargeDialog();
        } else {
            openRecharge();
        }
        AppMethodBeat.o(9525);
    }

    /**
     * 唤起关注错误弹框
     *
     * @param throwable 关注失败的异常
     */
    public static void openFollowDialog(Throwable throwable) {
        AppMethodBeat.i(9526);
        Bundle bundle = new Bundle();
        // Throwable implements Serializable, so the whole exception is stored under
        // followThrowable.
        bundle.putSerializable("followThrowable", throwable);
        ChatRoomModule.startActivity("FollowDialogActivity", bundle);
        AppMethodBeat.o(9526);
    }

    /**
     * 打开用户个人主页
     *
     * @param uid 用户uid
     * @param key 用户的userId
     */
    public static void openUserHome(String uid, String key) {
        AppMethodBeat.i(9527);
        // Only uid is required; key may be empty or null and is still put under userId.
        if (TextUtils.isEmpty(uid)) {
            AppMethodBeat.o(9527);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("userId", key);
        ChatRoomModule.startActivity("UserHomeActivity", bundle);
        AppMethodBeat.o(9527);
    }

    /**
     * 打开聊天室
     *
     * @param roomId 聊天室房间id
     */
    public static void openChatRoom(String roomId) {
        AppMethodBeat.i(9521);
        if (TextUtils.isEmpty(roomId)) {
            AppMethodBeat.o(9521);
            return;
        }
        // The room id fills both bizId and targetId with source chatroom; room 123 gives
        // base?source=chatroom&bizId=123&targetId=123.
        openChatRoomUrl("chatroom", roomId, roomId);
        AppMethodBeat.o(9521);
    }

    /**
     * 打开聊天室个人页面
     *
     * @param targetId 用户id
     * @param bizId    房间id
     */
    public static void openChatRoomPerson(String targetId, String bizId) {
        AppMethodBeat.i(9527);
        // Only targetId is checked; string concatenation in openChatRoomUrl turns a null bizId
        // into the text null.
        if (TextUtils.isEmpty(targetId)) {
            AppMethodBeat.o(9527);
            return;
        }
        openChatRoomUrl("chatroomPerson", bizId, targetId);
        AppMethodBeat.o(9527);
    }

    /**
     * 打开聊天室消息页面
     *
     * @param targetId 用户id
     * @param bizId    房间id
     */
    public static void openChatRoomMessage(String targetId, String bizId) {
        AppMethodBeat.i(9527);
        if (TextUtils.isEmpty(targetId)) {
            AppMethodBeat.o(9527);
            return;
        }
        openChatRoomUrl("chatroomMessage", bizId, targetId);
        AppMethodBeat.o(9527);
    }

    /**
     * 打开聊天室背景音乐页面
     *
     * @param targetId 用户id
     * @param bizId    房间id
     */
    public static void openChatRoomBgMusic(String targetId, String bizId) {
        AppMethodBeat.i(9527);
        if (TextUtils.isEmpty(targetId)) {
            AppMethodBeat.o(9527);
            return;
        }
        openChatRoomUrl("chatroomBgMusic", bizId, targetId);
        AppMethodBeat.o(9527);
    }

    /**
     * 打开聊天室相关页面
     *
     * @param source   来源
     * @param bizId    房间id
     * @param targetId 用户id
     */
    private static void openChatRoomUrl(String source, String bizId, String targetId) {
        AppMethodBeat.i(9528);
        // With no H5 base URL available, nothing opens.
        String url = ChatRoomModule.getH5BaseUrl();
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(9528);
            return;
        }
        // Values are appended as given: source chatroomPerson, bizId 9 and targetId 42 give
        // base?source=chatroomPerson&bizId=9&targetId=42.
        url = url + "?source=" + source + "&bizId=" + bizId + "&targetId=" + targetId;
        // ARouter receives the full URL string, query included, as the path to build.
        ARouter.getInstance().build(url).navigation();
        AppMethodBeat.o(9528);
    }

    /**
     * 打开图片预览
     *
     * @param photos 图片列表
     */
    public static void openImageGallery(ArrayList<String> photos) {
        AppMethodBeat.i(9529);
        // A null or empty list does nothing; otherwise the list is put under photos.
        if (photos == null || photos.isEmpty()) {
            AppMethodBeat.o(9529);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photos", photos);
        ChatRoomModule.startActivity("ImageGalleryActivity", bundle);
        AppMethodBeat.o(9529);
    }

    /**
     * 打开下单页面
     *
     * @param targetId 用户id
     */
    public static void openOrder(String targetId) {
        AppMethodBeat.i(9521);
        if (TextUtils.isEmpty(targetId)) {
            AppMethodBeat.o(9521);
            return;
        }
        Bundle bundle = new Bundle();
        // The target user id is stored under the key uid, not targetId.
        bundle.putString("uid", targetId);
        ChatRoomModule.startActivity("OrderActivity", bundle);
        AppMethodBeat.o(9521);
    }

    /**
     * 打开分享页
     */
    public static void openShare(String sharedApp, String sharedThirdApp, String sharedHint) {
        AppMethodBeat.i(9528);
        // No argument is checked, so null values are put as they are; the hint goes under
        // shareHit.
        Bundle bundle = new Bundle();
        bundle.putString("shareToApp", sharedApp);
        bundle.putString("shareToThirdApp", sharedThirdApp);
        bundle.putString("shareHit", sharedHint);
        ChatRoomModule.startActivity("ShareActivity", bundle);
        AppMethodBeat.o(9528);
    }

    /**
     * 打开认证列表
     */
    public static void openAuth() {
        AppMethodBeat.i(9525);
        // Opens the activity with no extras, like openAuthApply and both recharge methods.
        ChatRoomModule.startActivity("AuthActivity", null);
        AppMethodBeat.o(9525);
    }

    /**
     * 打开申请认证页面
     */
    public static void openAuthApply() {
        AppMethodBeat.i(9525);
        ChatRoomModule.startActivity("AuthApplyActivity", null);
        AppMethodBeat.o(9525);
    }
}
