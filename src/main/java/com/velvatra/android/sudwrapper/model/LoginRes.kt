/*
 * Serializable login result whose code defaults to null when absent.
 */
package com.velvatra.android.sudwrapper.model

import java.io.Serializable

data class LoginRes(val code: String? = null) : Serializable
