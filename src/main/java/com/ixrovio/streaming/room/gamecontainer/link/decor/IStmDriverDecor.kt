/*
 * Declares one hook that hands a driver an optional footer decor, which may be null.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

interface IStmDriverDecor {
    fun setupFooter(footer: IStmLinkGameDecor?)
}
