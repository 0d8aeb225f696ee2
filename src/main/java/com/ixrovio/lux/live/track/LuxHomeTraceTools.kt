/*
 * Declares an empty class with no constructor arguments, members or behavior.
 */
package com.ixrovio.lux.live.track

class LuxHomeTraceTools
