/*
 * Bridges the web page's openRewardDialog call to the native gift panel. The page may pass a tabId
 * and giftId; handleEvent turns them into a PopControlData for ChatRoomDriver and then tells the
 * room container to open the panel. It does nothing when there is no Android context, no driver or
 * no container.
 */
package com.elralix.chatroom.h5.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.PopGiftPanelControlModel;
import com.elralix.chatroom.main.BoardMessage;
import com.elralix.chatroom.main.ChatRoomDriver;
import com.elralix.chatroom.main.PopControlData;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

public class ChatRoomRewardPlugin extends H5SimplePlugin {

    /**
     * Action name the page must send; onPrepare registers it and handleEvent matches it.
     */
    public static final String ACTION_REWARD_AGAIN = "openRewardDialog";

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(9305);
        filter.addEvent(ACTION_REWARD_AGAIN);
        AppMethodBeat.o(9305);
    }

    @Override
    public void handleEvent(H5BridgeContext nativeContext, H5Event event) {
        AppMethodBeat.i(9306);
        // Without an Android context the event is ignored; every return path calls AppMethodBeat.o
        // with the id used on entry.
        if (nativeContext == null || nativeContext.getContext() == null) {
            AppMethodBeat.o(9306);
            return;
        }
        if (ACTION_REWARD_AGAIN.equals(event.action)) {
            // The panel is opened through the room driver's container, so the call is dropped when
            // no room is active.
            if (ChatRoomDriver.Companion.getInstance() == null || ChatRoomDriver.Companion.getInstance().getContainer() == null) {
                AppMethodBeat.o(9306);
                return;
            }
            // With no params at all, the gift panel is shown with MSG_GIFT_SHOW and no
            // PopControlData is provided.
            JSONObject param = event.getParams();
            if (param != null) {
                String tabId = param.getString("tabId");
                String giftId = param.getString("giftId");
                // Both ids present: for example tabId "3" and giftId "g1" give
                // PopGiftPanelControlModel(3, "g1").
                if (!TextUtils.isEmpty(tabId) && !TextUtils.isEmpty(giftId)) {
                    try {
                        ChatRoomDriver.Companion.getInstance().provide(new PopControlData(true,
                                new PopGiftPanelControlModel(Integer.parseInt(tabId), giftId)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(tabId)) {
                    try {
                        ChatRoomDriver.Companion.getInstance().provide(new PopControlData(true,
                                new PopGiftPanelControlModel(Integer.parseInt(tabId), "")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // No tab: -1 is passed as the tab index with an empty gift id.
                    ChatRoomDriver.Companion.getInstance().provide(new PopControlData(true,
                            new PopGiftPanelControlModel(-1, "")));
                }
                // Runs after every branch that had params, so the container opens the panel with
                // whatever PopControlData was provided last.
                ChatRoomDriver.Companion.getInstance().getContainer().dispatchMessage(BoardMessage.MSG_ACTIVITY_CALL_GIFT);
            } else {
                ChatRoomDriver.Companion.getInstance().getContainer().dispatchMessage(BoardMessage.MSG_GIFT_SHOW);
            }

        }
        AppMethodBeat.o(9306);

    }
}
