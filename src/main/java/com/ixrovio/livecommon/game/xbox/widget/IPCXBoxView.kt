/*
 * Marker interface adding nothing to IXBoxView beyond its own type.
 */
package com.ixrovio.livecommon.game.xbox.widget

interface IPCXBoxView : IXBoxView
