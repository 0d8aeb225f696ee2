/*
 * Declares an empty class with no members or behavior.
 */
package com.ixrovio.h5container

class RecordManager {
}
