/*
 * Declares a SorakaEvent object that has no members.
 */
package com.velvatra.hermes.comm.consts

object SorakaEvent {

}
