/*
 * Singleton status AuthManager.login sends to observers after storing the account.
 */
package com.velvatra.hermes.channel.auth

object AuthStatusLoggedIn : AuthStatus()
