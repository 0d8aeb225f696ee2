/*
 * Creates the audio component. A patch dispatcher is asked first and may supply the instance;
 * otherwise the internal AudioComponent is built.
 */
package com.velvatra.sonabase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.sona.component.audio.AudioComponent;

public class ComponentFactory$AudioComponent {
        public AudioComponent create() {
            // A supported result is cast and returned, and a value of another type throws
            // ClassCastException. The fully qualified name below avoids a clash with the imported
            // return type.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{}, this, false, 14791, 0);
            if (result.isSupported) {
                return (AudioComponent)result.result;
            }

            AppMethodBeat.i(4035);
            com.velvatra.sona.component.internel.audio.AudioComponent component = new com.velvatra.sona.component.internel.audio.AudioComponent();
            AppMethodBeat.o(4035);
            return component;
        }
    }
