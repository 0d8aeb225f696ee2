/*
 * One entry in the follow list with profile, label, medal and level fields plus live and status
 * data. isLivingOrLinking answers from userStatusInfo, but only after the dispatcher has had a
 * chance to answer first.
 */
package com.ixrovio.usercenter.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.basemoments.data.response.PeopleInfo;
import com.ixrovio.lux.live.data.UserStatusInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

public class FollowInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;

    public String uid;

    public String avatar;

    public String avatarFrame;

    public String username;

    public List<UserLabel> labelList;  // 个人标签

    public String anchorLevelIcon;  // 主播等级图标

    public String userMedal;  // 用户成就勋章

    public String anchorMedal;  // 主播成就勋章

    public int gender; //1表示男，0表示女

    public boolean isFollow;

    public String levelIcon;  // 等级图标

    public PeopleInfo liveInfo;

    public UserStatusInfo userStatusInfo;

    /**
     * 是否正在直播或者连麦
     *
     * @return true 正在直播或者连麦
     */
    public boolean isLivingOrLinking() {
        // 热修复补丁入口
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8521, 0);
        // When the dispatcher reports it supports this call, its boxed result is returned as is
        // and the local check below never runs.
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // AppMethodBeat.i and .o bracket the check with the same id; the early return above skips
        // both.
        AppMethodBeat.i(70350);
        // A null userStatusInfo yields false rather than throwing; otherwise the answer comes
        // entirely from UserStatusInfo.
        boolean livingOrLinking = userStatusInfo != null && userStatusInfo.isLivingOrLinking();
        AppMethodBeat.o(70350);
        return livingOrLinking;
    }
}
