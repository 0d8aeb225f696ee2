package com.velvatra.android.xbox.bridge.invoker

/**
 * 每个XBoxInvoker负责提供XBoxGameBridge实例所需的数据或方法
 */
interface XBoxInvoker {

}
