/*
 * Groups empty Color and Size objects under one doodle settings object.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

object DoodleSetting {

    object Color

    object Size
}
