/*
 * One replay on a user's timeline: title, cover, duration, video URL, highlight clips,
 * orientation, start time, owner and statistics. getItemType picks the list row type from whether
 * any clips exist.
 */
package com.ixrovio.usercenter.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.ArrayList;

public class UcTimeLine implements Serializable, MultiItemEntity {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WITH_LIST = 1;

    public String id;

    public String title;

    public String cover;

    public int during;

    public String videoUrl;

    public ArrayList<HighLightVideoInfo> highlightList;

    public int landscape; //1表示直播间为横屛，0表示直播间为竖屛

    /**
     * Not derived in this class; whoever builds the timeline list fills it in.
     */
    public boolean sameDayAsPreItem;

    public int playbackType;

    public long startTime;

    public BaseUserInfo userInfo;

    public VideoPlayInfo statisticsInfo;

    @Override
    public int getItemType()
    {
        // 热修复补丁入口
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8536, 0);
        if (result.isSupported)
        {
            return (Integer) result.result;
        }
        AppMethodBeat.i(70378);
        // A null or empty highlightList gives TYPE_NORMAL (0); a list holding, e.g., two clips
        // gives TYPE_WITH_LIST (1).
        int itemType = highlightList == null || highlightList.size() == 0 ? TYPE_NORMAL : TYPE_WITH_LIST;
        AppMethodBeat.o(70378);
        return itemType;
    }
}
