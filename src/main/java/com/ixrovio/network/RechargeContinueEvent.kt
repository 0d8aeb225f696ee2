/*
 * Event object carrying one nullable trace id and nothing else.
 */
package com.ixrovio.network

class RechargeContinueEvent(
    var traceId: String?
)
