package com.velvatra.hermes.sdk.services

import com.velvatra.hermes.sdk.services.interfaces.HIUserInfoService

/**
 * @Description: 用户信息管理
 *
 */
class HUserInfoService : HIUserInfoService {
}
