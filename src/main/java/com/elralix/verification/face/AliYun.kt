/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.elralix.verification.face

object AliYun {
}
