/*
 * No-op error handler that ignores the given throwable, including null.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

internal val LoadSourceError = { _: Throwable? ->
}
