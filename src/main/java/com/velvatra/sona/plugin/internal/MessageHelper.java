package com.velvatra.sona.plugin.internal;

/**
 * Declares no members, so it holds no state or behaviour.
 */
public class MessageHelper {
}
