/*
 * Holds one process-wide, mutable String-to-String map for callers to share.
 */
package com.velvatra.sona.util

import java.util.HashMap

internal object NimSecretCache {

    val secretMap = HashMap<String,String>()

}
