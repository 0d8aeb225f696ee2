/*
 * Serializable wrapper holding an optional VolumeData under sn_volume.
 */
package com.velvatra.sona.component.internel.audio.agora

import java.io.Serializable

data class VolumeSEIData(val sn_volume: VolumeData?) : Serializable {

}
