/*
 * Gson type token that keeps the List<String> element type at runtime for deserialization.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.xbox

import com.google.gson.reflect.TypeToken

class ModeListType : TypeToken<List<String>>()
