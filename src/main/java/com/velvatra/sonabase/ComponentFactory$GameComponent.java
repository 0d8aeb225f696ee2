/*
 * Creates the game component. A patch dispatcher is asked first and may supply the instance;
 * otherwise the internal GameComponent is built.
 */
package com.velvatra.sonabase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.sona.component.game.GameComponent;

public class ComponentFactory$GameComponent {

        public GameComponent create()
        {
            // A supported result is cast and returned, and a value of another type throws
            // ClassCastException. The fully qualified name below avoids a clash with the imported
            // return type.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{}, this, false, 14792, 0);
            if (result.isSupported) {
                return (GameComponent)result.result;
            }

            AppMethodBeat.i(69682);
            com.velvatra.sona.component.internel.game.GameComponent component = new com.velvatra.sona.component.internel.game.GameComponent();
            AppMethodBeat.o(69682);
            return component;
        }
    }
