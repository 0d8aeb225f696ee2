/*
 * Declares an empty singleton object with no members.
 */
package com.mivomex.common

object SorakaContants
