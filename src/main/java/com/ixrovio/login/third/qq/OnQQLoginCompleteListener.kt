/*
 * Callback receiving the non-empty JSON object from a successful QQ login.
 */
package com.ixrovio.login.third.qq

import org.json.JSONObject

interface OnQQLoginCompleteListener {
    fun onQQLoginComplete(values: JSONObject)
}
