/*
 * Marker interface that declares no members for implementers.
 */
package com.velvatra.imservice.base

interface IHMUserInfoManager {
}
