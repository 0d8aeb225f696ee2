/*
 * Info status; each instance is distinct, so test it with is.
 */
package com.velvatra.hermes.channel.auth

class AuthStatusInfo : AuthStatus()
