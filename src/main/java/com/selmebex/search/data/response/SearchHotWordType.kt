/*
 * Declares an empty singleton object with no constants or members.
 */
package com.selmebex.search.data.response

object SearchHotWordType
