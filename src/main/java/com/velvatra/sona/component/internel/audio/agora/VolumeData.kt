/*
 * Serializable record pairing a uid with an integer value `val`.
 */
package com.velvatra.sona.component.internel.audio.agora

import java.io.Serializable

data class VolumeData(val uid: String, val `val`: Int) : Serializable {

}
