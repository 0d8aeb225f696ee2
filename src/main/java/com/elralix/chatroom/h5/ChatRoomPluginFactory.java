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
    public String getName() {
        // This name identifies the factory to H5PluginManager; changing it may detach these
        // plugins from pages that look them up by it.
        return "ChatRoom";
    }

    @Override
    public void registerPlugins(H5PluginManager manager) {
        AppMethodBeat.i(9302);
        // Each plugin is registered with a null second argument; a plugin not listed here never
        // receives its H5 actions.
        manager.register(ChatRoomRewardPlugin.class, null);
        manager.register(ChatRoomLifeCyclePlugin.class, null);
        manager.register(ChatRoomEmojiPlugin.class, null);
        manager.register(ChatRoomUpSeatPlugin.class, null);
        manager.register(ChatRoomFmGuardPlugin.class, null);
        manager.register(ChatRoomAnchorProfilePlugin.class, null);
        manager.register(ChatRoomNobleDialogH5Plugin.class, null);
        AppMethodBeat.o(9302);
    }
}
