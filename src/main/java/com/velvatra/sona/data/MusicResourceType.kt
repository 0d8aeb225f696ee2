/*
 * Declares an empty singleton object with no members defined.
 */
package com.velvatra.sona.data

object MusicResourceType {

}
