/*
 * Registers the chat room's web bridge plugins with the H5 plugin manager under the tag
 * "ChatRoom". The manager calls attach with itself, and attach adds seven plugin classes: reward,
 * lifecycle, emoji, seat, guard, anchor profile and noble dialog.
 */
package com.elralix.chatroom.h5;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.h5.plugin.ChatRoomAnchorProfilePlugin;
import com.elralix.chatroom.h5.plugin.ChatRoomEmojiPlugin;
import com.elralix.chatroom.h5.plugin.ChatRoomFmGuardPlugin;
import com.elralix.chatroom.h5.plugin.ChatRoomLifeCyclePlugin;
import com.elralix.chatroom.h5.plugin.ChatRoomRewardPlugin;
import com.elralix.chatroom.h5.plugin.ChatRoomUpSeatPlugin;
import com.elralix.chatroom.main.noble.h5.ChatRoomNobleDialogH5Plugin;
import com.velvatra.android.h5container.core.H5PluginManager;

public class ChatRoomPluginFactory implements H5PluginManager.PluginFactory {
    @Override
    public String getTag() {
        // Returned to H5PluginManager as this factory's identifier.
        return "ChatRoom";
    }

    @Override
    public void attach(H5PluginManager manager) {
        AppMethodBeat.i(9302);
        // Plugins are added by class, with null as the second argument each time; they are added
        // in this order.
        manager.addPlugin(ChatRoomRewardPlugin.class, null);
        manager.addPlugin(ChatRoomLifeCyclePlugin.class, null);
        manager.addPlugin(ChatRoomEmojiPlugin.class, null);
        manager.addPlugin(ChatRoomUpSeatPlugin.class, null);
        manager.addPlugin(ChatRoomFmGuardPlugin.class, null);
        manager.addPlugin(ChatRoomAnchorProfilePlugin.class, null);
        manager.addPlugin(ChatRoomNobleDialogH5Plugin.class, null);
        AppMethodBeat.o(9302);
    }
}
