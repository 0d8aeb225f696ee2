package com.velvatra.hermes.comm.utils

import com.google.gson.reflect.TypeToken

/**
 * Type token for a single untyped value, for Gson calls that take a Type.
 */
class JsonToObjTypeToken : TypeToken<Any>()
