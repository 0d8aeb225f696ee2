/*
 * Declares an interface with no members, so implementers need no methods.
 */
package com.ixrovio.live.player.state;

public interface IPlayerState {
}
