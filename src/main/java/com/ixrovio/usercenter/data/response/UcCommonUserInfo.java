/*
 * User row with the same fields as FollowInfo plus a date string. isLivingOrLinking reads
 * userStatusInfo after giving the dispatcher a chance to answer.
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

public class UcCommonUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String uid;
    public String avatar;
    public String avatarFrame;
    public String username;
    public List<UserLabel> labelList;
    public String anchorLevelIcon;
    public String userMedal;
    public String anchorMedal;
    public int gender; //1表示男，0表示女
    public boolean isFollow;
    public String date;
    public String levelIcon;
    public PeopleInfo liveInfo;
    public UserStatusInfo userStatusInfo;

    /**
     * 是否正在直播或者连麦
     *
     * @return true 正在直播或者连麦
     */
    public boolean isLivingOrLinking() {
        // 热修复补丁入口
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8534, 0);
        // A supported dispatch returns its boxed result directly, skipping the null check and the
        // AppMethodBeat pair.
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(70371);
        // With no status info the user counts as neither live nor linking; otherwise
        // UserStatusInfo decides.
        boolean livingOrLinking = userStatusInfo != null && userStatusInfo.isLivingOrLinking();
        AppMethodBeat.o(70371);
        return livingOrLinking;
    }
}
