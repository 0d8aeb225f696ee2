package com.velvatra.sona.plugin.entity

/**
 * The reward request's response that RewardSubscriber hands on; its callers read no fields.
 */
class RewardResponse {
}
