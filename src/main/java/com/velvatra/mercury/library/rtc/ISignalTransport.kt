/*
 * A marker interface with no members, implemented by MercuryTransport.
 */
package com.velvatra.mercury.library.rtc

interface ISignalTransport
