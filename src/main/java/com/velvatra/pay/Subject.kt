/*
 * Declares an empty interface with no members, which PaySubject implements.
 */
package com.velvatra.pay

interface Subject {
}
