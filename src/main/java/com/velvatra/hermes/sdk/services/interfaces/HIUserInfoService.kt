/*
 * Empty user info service interface, implemented by HUserInfoService without adding members.
 */
package com.velvatra.hermes.sdk.services.interfaces

interface HIUserInfoService {
}
