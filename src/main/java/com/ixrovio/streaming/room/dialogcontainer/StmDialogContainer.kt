/*
 * Declares which dialog components this container holds by returning their classes in a new list:
 * user card, top list, StmDialogComponent and champion notice, added in that order. The
 * AppMethodBeat.i and .o calls bracket the method body with one shared id.
 */
package com.ixrovio.streaming.room.dialogcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.dialogcontainer.championnotice.XYZChampionNoticeComponents
import com.ixrovio.live.liveroom.dialogcontainer.toplist.XYZTopListComponent
import com.ixrovio.live.liveroom.dialogcontainer.usercard.XYZUserCardComponent

class StmDialogContainer : BaseContainer() {

    override fun components(): List<Class<out BaseComponent>> {
        AppMethodBeat.i(82635);
        val components = mutableListOf<Class<out BaseComponent>>()
        components += XYZUserCardComponent::class.java
        components += XYZTopListComponent::class.java
        components += StmDialogComponent::class.java
        components += XYZChampionNoticeComponents::class.java
        AppMethodBeat.o(82635);
        return components
    }
}
