/*
 * Empty marker class whose type alone signals the event and carries no data.
 */
package com.elralix.chatroom.entity.event

class ClosePlayerEvent
