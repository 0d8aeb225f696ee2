package com.ixrovio.live.liveroom.dialogcontainer.usercard

import com.ixrovio.streaming.screen.room.container.dialogcontainer.card.UserInfoCardComponent

/** The live room's user card is the same component as the screen room's. */
typealias XYZUserCardComponent = UserInfoCardComponent
