/*
 * Implements IHMUserInfoManager without declaring any members or overrides.
 */
package com.velvatra.nimlib.hm

import com.velvatra.imservice.base.IHMUserInfoManager

class HMUserInfoManager : IHMUserInfoManager {
}
