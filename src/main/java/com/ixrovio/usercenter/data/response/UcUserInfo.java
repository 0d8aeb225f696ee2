/*
 * Profile page payload returned by the homepage call: basic profile, follow state, counts, guild
 * name, room info, labels, account status and flags. Live state comes from userStatusInfo:
 * typeIsLivingOrLinking and typeIsPlayBack each check it for null first, and
 * isLivingOrLinkingOrPlayBack combines the two. Each of these methods, and clone, first asks the
 * dispatcher and returns its result when it is supported. clone gives a shallow copy.
 */
package com.ixrovio.usercenter.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.lux.live.data.UserStatusInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

public class UcUserInfo implements Serializable, Cloneable {

    public static final int ACCOUNT_NORMAL = 0; // 正常
    public static final int ACCOUNT_FREEZE = 1; // 冻结
    public static final int ACCOUNT_CANCEL = 2; // 注销

    public BasicUserInfo basicUserInfo;
    /**
     * Boxed Boolean, so it is null when the response omits it; unbox only after a null check.
     */
    public Boolean isFollow;
    public String bePraised;//被赞几次
    public String fanCount;//粉丝数量
    public String unionName;//公会名字
    public UcRoomInfo liveRoomInfo;

    public int userStatus;
    public List<UserLabel> levelLabelList; //等级标签
    public List<UserLabel> identityLabelList; //身份标签
    public boolean avatarHasLike;//头像是否达到一定的赞值;
    public boolean isAnchor = false;//是否主播
    public boolean showRoom = false;//是否展示直播间信息
    public String ipLocation; //IP属地

    public boolean isBlacked; // 是否被拉黑

    public boolean isAnim;//是否播放动画
    public UserStatusInfo userStatusInfo;
    public boolean isBlack;

    public UserStatusInfo getUserStatusInfo() {
        return userStatusInfo;
    }

    public void setUserStatusInfo(UserStatusInfo userStatusInfo) {
        this.userStatusInfo = userStatusInfo;
    }

    /**
     * 是否正在直播或者连麦 or 回放
     *
     * @return true 正在直播或者连麦
     */
    public boolean isLivingOrLinkingOrPlayBack() {
        // 热修复补丁入口
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8538, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(70384);
        // Short-circuits: when the user is live or linking, typeIsPlayBack is never called. With
        // no userStatusInfo, both checks give false.
        boolean livingOrPlayBack = typeIsLivingOrLinking() || typeIsPlayBack();
        AppMethodBeat.o(70384);
        return livingOrPlayBack;
    }

    @Override
    public UcUserInfo clone() {
        // 热修复补丁入口
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8538, 0);
        if (result.isSupported) {
            return (UcUserInfo) result.result;
        }
        AppMethodBeat.i(70381);
        UcUserInfo commonInfo = null;
        try {
            // Object.clone copies fields one by one, so basicUserInfo, liveRoomInfo, the label
            // lists and userStatusInfo are shared with the original; replace them in the copy
            // rather than mutating them.
            commonInfo = (UcUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(70381);
        return commonInfo;
    }

    /**
     * 是否正在直播或者连麦
     *
     * @return true 正在直播或者连麦
     */
    public boolean typeIsLivingOrLinking() {
        // 热修复补丁入口
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8538, 2);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(70385);
        // A null status counts as not live; otherwise UserStatusInfo decides.
        boolean livingOrLinking = userStatusInfo != null && userStatusInfo.isLivingOrLinking();
        AppMethodBeat.o(70385);
        return livingOrLinking;
    }

    /**
     * 是否正在被回放
     *
     * @return true 是否正在被回放
     */
    public boolean typeIsPlayBack() {
        // 热修复补丁入口
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8538, 3);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(70387);
        // A null status counts as not playing back; otherwise UserStatusInfo decides.
        boolean playBack = userStatusInfo != null && userStatusInfo.isBackPlaying();
        AppMethodBeat.o(70387);
        return playBack;
    }

}
