/*
 * Pairs room entry data with game settings; the pair is valid only when both parts pass check().
 */
package com.velvatra.android.sudwrapper.model

import java.io.Serializable

data class SudConfig(val enterModel: GameEnterModel, val gameConfig: GameConfigModel) : Check, Serializable {

    fun check(): Boolean = enterModel.check() && gameConfig.check()

}
