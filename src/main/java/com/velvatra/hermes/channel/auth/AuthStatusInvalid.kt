/*
 * Singleton status AuthManager holds before any login or logout.
 */
package com.velvatra.hermes.channel.auth

object AuthStatusInvalid : AuthStatus()
