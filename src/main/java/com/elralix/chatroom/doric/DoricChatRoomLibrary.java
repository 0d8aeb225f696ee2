package com.elralix.chatroom.doric;

import com.bx.soraka.trace.core.AppMethodBeat;

import pub.doric.DoricComponent;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

/**
 * Registers every chat room plugin and view node with the Doric registry; a class left out here
 * cannot be reached from script.
 */
@DoricComponent
public class DoricChatRoomLibrary extends DoricLibrary {
    @Override
    public void a(DoricRegistry registry) {
        AppMethodBeat.i(9271);
        registry.a(UserInfoOperationPlugin.class);
        registry.a(UserInfoManagePlugin.class);
        registry.a(TreasureBoxOperationPlugin.class);
        registry.a(ChatRoomOperationPlugin.class);
        // GradientTextViewNode and MarqueeTextViewNode are view nodes, so they use registry.b
        // rather than registry.a.
        registry.b(GradientTextViewNode.class);
        registry.a(GiftBlindBoxOperationPlugin.class);
        registry.a(FMProgramPlugin.class);
        registry.b(MarqueeTextViewNode.class);
        AppMethodBeat.o(9271);
    }
}
