/*
 * Runs BaseApi's default execute with no parameters of its own.
 */
package app.api.share;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

public final class PassthroughApi extends BaseApi {

    @Override
    public void execute() {
        AppMethodBeat.i(15923);
        super.execute();
        AppMethodBeat.o(15923);
    }

}
