/*
 * Empty placeholder type with no fields or methods.
 */
package com.bx.jrich;

public class RichTextModel {
}
