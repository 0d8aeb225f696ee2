/*
 * Declares a MsgStatusCode object that has no members.
 */
package com.velvatra.hermes.comm.consts

object MsgStatusCode {

}
