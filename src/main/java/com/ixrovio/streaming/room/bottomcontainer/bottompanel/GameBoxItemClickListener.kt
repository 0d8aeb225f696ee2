/*
 * Receives the scene string and the tapped game from either list.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import com.ixrovio.live.liveroom.common.data.bean.GameBean

interface GameBoxItemClickListener {
  fun onItemClick(scene: String, gameBean: GameBean?)
}
