/*
 * Singleton for push constants; it declares no members.
 */
package com.ixrovio.push

object PushConstants {

}
