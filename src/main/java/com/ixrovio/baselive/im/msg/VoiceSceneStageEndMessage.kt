/*
 * Passes 11605 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class VoiceSceneStageEndMessage : AbsCRoomMessage(11605)
