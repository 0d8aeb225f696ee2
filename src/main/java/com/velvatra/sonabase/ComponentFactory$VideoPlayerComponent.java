/*
 * Creates the video player component. A patch dispatcher is asked first and may supply the
 * instance; otherwise a SonaVideoPlayerComponent is built.
 */
package com.velvatra.sonabase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.sona.component.video.VideoPlayerComponent;
import com.velvatra.sonavideoplayer.SonaVideoPlayerComponent;

public class ComponentFactory$VideoPlayerComponent {
        public VideoPlayerComponent create() {
            // A supported result is cast and returned, and a value of another type throws
            // ClassCastException. Only an unsupported result falls through to building the default
            // player component.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{}, this, false, 11952, 0);
            if (result.isSupported) {
                return (VideoPlayerComponent)result.result;
            }

            AppMethodBeat.i(328);
            SonaVideoPlayerComponent component = new SonaVideoPlayerComponent();
            AppMethodBeat.o(328);
            return component;
        }
    }
