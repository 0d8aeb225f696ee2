/*
 * Pairs a string key with the IBrick it identifies.
 */
package com.velvatra.brick.core

import com.velvatra.brick.core.brick.IBrick

class BrickInfo(val key: String, val brick: IBrick)
