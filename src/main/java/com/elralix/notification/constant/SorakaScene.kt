/*
 * Declares an empty singleton object with no constants or members defined.
 */
package com.elralix.notification.constant

object SorakaScene {
}
