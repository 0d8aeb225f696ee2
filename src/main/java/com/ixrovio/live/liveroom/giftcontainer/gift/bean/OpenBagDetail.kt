/*
 * Declares an empty class with no properties or methods.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

class OpenBagDetail
