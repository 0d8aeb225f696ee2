/*
 * Gson TypeToken that captures List<String?>? for parsing JSON arrays.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

import com.google.gson.reflect.TypeToken

class UpdateTopMarginModeListType : TypeToken<List<String?>?>()
