package com.velvatra.util.base.thread

/**
 * Remote sizing of one business's pools: threads per core for CPU and IO work, their minimums,
 * and the idle keep-alive in seconds.
 */
class ThreadPoolConfigBean {
    var bizType: String? = null
    var cpu: Float? = null
    var cpuMin: Int? = null
    var io: Float? = null
    var ioMin: Int? = null
    var keepAliveTime: Long? = null
}
