/*
 * Declares an empty singleton object that has no members.
 */
package com.velvatra.hermes.db.consts

object DBConstant
