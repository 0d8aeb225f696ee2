/*
 * Receives room events, each paired with a RoomEvent and RoomEntity.
 */
package com.velvatra.sona;

public interface SonaRoomObserver {

  void onRoomEvent(RoomEvent event, RoomEntity entity);

}
