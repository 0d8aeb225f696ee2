package com.ixrovio.baselive.base

/**
 * 直播间对象仓库接口，即 com.velvatra.pattern.IProvider
 */
typealias IProvider = com.velvatra.pattern.IProvider
