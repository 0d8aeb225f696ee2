/*
 * Doric library that registers this module's native plugins and view nodes. Once registered,
 * script code can reach each class by the name in its @DoricPlugin annotation.
 */
package com.elralix.chatroom.doric;

import com.bx.soraka.trace.core.AppMethodBeat;

import pub.doric.DoricComponent;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

@DoricComponent
public class DoricChatRoomLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry registry) {
        // Order does not matter here: each call only adds one class to the registry, whether it
        // goes through registerNativePlugin or registerViewNode.
        AppMethodBeat.i(9271);
        registry.registerNativePlugin(UserInfoOperationPlugin.class);
        registry.registerNativePlugin(UserInfoManagePlugin.class);
        registry.registerNativePlugin(TreasureBoxOperationPlugin.class);
        registry.registerNativePlugin(ChatRoomOperationPlugin.class);
        // GradientTextViewNode and MarqueeTextViewNode are view nodes, so they use registry.registerViewNode
        // rather than registry.registerNativePlugin.
        registry.registerViewNode(GradientTextViewNode.class);
        registry.registerNativePlugin(GiftBlindBoxOperationPlugin.class);
        registry.registerNativePlugin(FMProgramPlugin.class);
        registry.registerViewNode(MarqueeTextViewNode.class);
        AppMethodBeat.o(9271);
    }
}
