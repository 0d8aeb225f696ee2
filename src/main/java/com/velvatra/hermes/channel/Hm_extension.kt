/*
 * Null-returning first and last element lookups that don't throw on empty lists.
 */
package com.velvatra.hermes.channel

fun <T> List<T>.safeFirst(): T? = if (isEmpty()) null else get(0)

fun <T> List<T>.safeLast(): T? = if (isEmpty()) null else get(lastIndex)
