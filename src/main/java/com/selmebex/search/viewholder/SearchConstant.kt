/*
 * Declares an empty singleton for search constants with no members.
 */
package com.selmebex.search.viewholder

public object SearchConstant {
}
