/*
 * Declares a singleton object that holds no constants or members.
 */
package com.ixrovio.baselive.constant

object LiveSchemeConstants {

}
