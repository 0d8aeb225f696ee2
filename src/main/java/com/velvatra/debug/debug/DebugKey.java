package com.velvatra.debug.debug;

/**
 * @decs DevKeys
 */
public class DebugKey {
}
