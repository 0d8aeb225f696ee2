/*
 * Declares a singleton object with no calls defined on it.
 */
package com.ixrovio.baselive.data.api

object BaseLiveApiNew {

}
