/*
 * Class with no members; it carries no configuration values.
 */
package com.app.audio;

public class AudioConfig {
}
