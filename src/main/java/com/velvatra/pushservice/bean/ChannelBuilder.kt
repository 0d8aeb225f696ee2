package com.velvatra.pushservice.bean

/**
 * Declares no members or constructor parameters, so instances carry no state.
 */
class ChannelBuilder
