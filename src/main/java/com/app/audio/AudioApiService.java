/*
 * Declares no methods; its annotations only attach a host and a FieldNotNull setting.
 */
package com.app.audio;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.audio.example")
public interface AudioApiService {
}
