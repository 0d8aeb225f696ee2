/*
 * Pairs login details with an optional callback so both travel as one object.
 */
package com.velvatra.hermes.adapter.auth

import com.velvatra.imservice.sdk.RequestCallback

class NimLoginWrapper(
        val loginInfo: NimLoginInfo,
        val callback: RequestCallback<Void>?
)
