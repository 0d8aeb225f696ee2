/*
 * Declares a singleton ErrorCode object that has no members.
 */
package com.velvatra.hermes.adapter.consts

object ErrorCode
