/*
 * Declares an empty singleton object that currently defines no event values.
 */
package com.bx.notify.consts

object SorakaEvent {}
