/*
 * Declares an empty class with no fields or behaviour.
 */
package com.bx.deal.bus.business.order.event

class SkillSlideActionEvent
