/*
 * Declares a marker interface that has no members of its own.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

interface ISharkDecorView
