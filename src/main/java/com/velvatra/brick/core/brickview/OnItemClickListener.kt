/*
 * Declares no members; BaseVerticalBrickView keeps a list of them.
 */
package com.velvatra.brick.core.brickview

interface OnItemClickListener {
}
