/*
 * An empty singleton object that declares no constants.
 */
package com.ixrovio.playwith

object PlayWithConstant
