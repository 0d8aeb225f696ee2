package com.velvatra.brick.manager

/**
 * 生命周期管理类---管理events
 */
interface IBrickLifeCycleManager {
}
