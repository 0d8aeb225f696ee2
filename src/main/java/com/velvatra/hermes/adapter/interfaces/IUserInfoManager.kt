package com.velvatra.hermes.adapter.interfaces

/**
 * Declares no members, so any class can implement it without adding methods.
 */
interface IUserInfoManager {
}
