/*
 * Receives a gift id and its time value on each timer tick.
 */
package com.elralix.chatroom.ui.room.listener;

public interface FreeGiftTimerListener {
    void onTimerTick(String giftId, int time);
}
