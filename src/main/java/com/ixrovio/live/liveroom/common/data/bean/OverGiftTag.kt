/*
 * Declares an empty class; instances carry no fields or behaviour.
 */
package com.ixrovio.live.liveroom.common.data.bean

class OverGiftTag
