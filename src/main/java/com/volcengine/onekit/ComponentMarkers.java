/*
 * Declares only an empty nested Marker class with no members.
 */
package com.volcengine.onekit;

public class ComponentMarkers {

    public static final class Marker {
    }
}
