/*
 * Singleton object with no members.
 */
package com.ixrovio.live.player

object LiveInfoApi {

}
