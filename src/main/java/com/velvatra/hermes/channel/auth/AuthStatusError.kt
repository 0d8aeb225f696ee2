/*
 * Error status; a class, so match it with is, not ==.
 */
package com.velvatra.hermes.channel.auth

class AuthStatusError : AuthStatus()
