/*
 * Declares an empty class with no fields or methods.
 */
package com.velvatra.sona.plugin.entity

class OnlineUserWrapperEntity {
}
