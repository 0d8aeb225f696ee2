package com.velvatra.android.xbox.bridge.helper

/**
 * Declares no members, so implementing it adds no obligations.
 */
interface XBoxObservableSupplier {

}
