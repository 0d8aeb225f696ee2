/*
 * Declares an empty class whose instances hold no state and define no behavior.
 */
package com.ixrovio.moments.data

class YoungModelLockEvent
