package com.velvatra.hermes.comm.utils

import com.google.gson.reflect.TypeToken

/**
 * Type token for an ArrayList of untyped elements.
 */
class JsonToObjListTypeToken : TypeToken<ArrayList<Any>>()
