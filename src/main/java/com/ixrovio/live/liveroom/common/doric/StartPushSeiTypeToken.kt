/*
 * Gson type token describing Map<String, Any> for parsing pushSEI data.
 */
package com.ixrovio.live.liveroom.common.doric

import com.google.gson.reflect.TypeToken

class StartPushSeiTypeToken : TypeToken<Map<String, Any>>()
