/*
 * Marker type with no fields or methods; only its class identifies it.
 */
package com.ixrovio.basemoments.data;

public class ConfigEvent {
}
