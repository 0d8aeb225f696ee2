/*
 * Callback contract for a tap on the guess view.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

interface GuessViewListener {

      fun onGuessViewClick()

}
