/*
 * Declares a singleton object, Constants, that has no members.
 */
package com.velvatra.hermes.repository

object Constants
