/*
 * Gives Gson the nullable string-to-string map type for parsing JSON.
 */
package com.velvatra.android.h5container.plugin.verification

import com.google.gson.reflect.TypeToken

internal class HandleEventTypeToken : TypeToken<Map<String?, String?>?>()
