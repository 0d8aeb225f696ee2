/*
 * Declares an empty singleton object that currently defines no scene values.
 */
package com.bx.notify.consts

object SorakaScene {}
