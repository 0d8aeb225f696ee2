/*
 * Sealed base type for the authentication states passed to observers.
 */
package com.velvatra.hermes.channel.auth

sealed class AuthStatus
