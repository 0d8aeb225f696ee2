/*
 * Singleton status AuthManager.logout sends, with the account being logged out.
 */
package com.velvatra.hermes.channel.auth

object AuthStatusUnLogin : AuthStatus()
