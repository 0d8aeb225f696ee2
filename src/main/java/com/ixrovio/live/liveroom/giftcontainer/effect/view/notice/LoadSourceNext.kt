/*
 * No-op callback that ignores the string it is given.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

internal val LoadSourceNext = { _: String ->

}
