package com.ixrovio.moments.manger

/**
 * Marker interface with no members.
 */
interface DiscoverRedPointListener
