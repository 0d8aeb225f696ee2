/*
 * Declares an empty class with no members or behaviour.
 */
package com.bx.deal.bus

class BusTrunkKt
