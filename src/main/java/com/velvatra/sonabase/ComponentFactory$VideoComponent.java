/*
 * Creates the video component. A patch dispatcher is asked first and may supply the instance;
 * otherwise a SonaVideoComponent is built.
 */
package com.velvatra.sonabase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.sona.component.video.VideoComponent;
import com.velvatra.sonalive.SonaVideoComponent;

public class ComponentFactory$VideoComponent {

        public VideoComponent create() {
            // A supported result is cast and returned, and a value of another type throws
            // ClassCastException. Only an unsupported result reaches the default construction.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{}, this, false, 10584, 0);
            if (result.isSupported) {
                return (VideoComponent)result.result;
            }

            AppMethodBeat.i(79032);
            SonaVideoComponent component = new SonaVideoComponent();
            AppMethodBeat.o(79032);
            return component;
        }
    }
