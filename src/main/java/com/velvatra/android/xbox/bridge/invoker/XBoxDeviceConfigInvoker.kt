/*
 * Invoker type that declares no members of its own.
 */
package com.velvatra.android.xbox.bridge.invoker

interface XBoxDeviceConfigInvoker : XBoxInvoker {

}
