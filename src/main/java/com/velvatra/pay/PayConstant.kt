/*
 * Declares an empty class whose companion object has no members.
 */
package com.velvatra.pay

class PayConstant {
    companion object
}
