/*
 * Declares an empty class with no fields, constructor arguments or methods.
 */
package com.ixrovio.live.liveroom.common.entity

class OpenBagDetail
