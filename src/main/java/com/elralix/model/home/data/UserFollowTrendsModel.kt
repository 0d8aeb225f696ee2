package com.elralix.model.home.data

import java.io.Serializable

/**
 * 关注的人的动态提示
 */
class UserFollowTrendsModel : Serializable
