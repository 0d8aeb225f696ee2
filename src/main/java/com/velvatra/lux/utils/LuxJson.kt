package com.velvatra.lux.utils

import com.google.gson.Gson

/*
 * Objects as JSON text, for requests and logs.
 */

private val gson = Gson()

fun Any?.toJson(): String = gson.toJson(this)

fun Any?.toJsonString(): String = gson.toJson(this)

@JvmName("toJsonStringOf")
fun toJsonString(any: Any?): String = gson.toJson(any)

/**
 * The object's JSON for a log line; "null" for null.
 */
fun Any?.toLogString(): String = if (this == null) "null" else gson.toJson(this)

/**
 * A map as a query string: key=value pairs joined by &.
 */
fun Map<*, *>?.toParamString(): String? = this?.entries?.joinToString("&") { "${it.key}=${it.value}" }

/**
 * The text as Base64 (no line breaks), as request values such as phone numbers are sent.
 */
fun String.encode(): String = android.util.Base64.encodeToString(toByteArray(), android.util.Base64.NO_WRAP)
