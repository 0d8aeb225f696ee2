/*
 * Declares an empty singleton object with no members or state.
 */
package com.ixrovio.baseim.wrap

object IMWrap
