/*
 * Plain nullable holder for a planet-calling gift and the planet images for each of its positions.
 */
package com.ixrovio.baselive.data.bean

/**
 * 星球召唤玩法的礼物信息
 */
data class PalentCallingGiftInfo(
        var giftId: String? = null,
        var giftName: String? = null,
        var giftIcon: String? = null,
        var count: Int? = null,
        var positionPlanets: List<PositionPlanet>? = null
) {
    data class PositionPlanet(var planetImg: String? = null)
}
