/*
 * Declares a pay event type that adds nothing to BasePayEvent.
 */
package com.elralix.pay.event

class UnionAlipayResult : BasePayEvent()
