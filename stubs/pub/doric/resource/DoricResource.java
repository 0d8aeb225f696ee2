// Stand-in for a Doric resource (an image or file JS asks for by identifier).
package pub.doric.resource;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;

public abstract class DoricResource {
    protected final DoricContext doricContext;
    protected final String identifier;

    public DoricResource(DoricContext doricContext, String identifier) {
        this.doricContext = doricContext;
        this.identifier = identifier;
    }

    public abstract AsyncResult<byte[]> fetchRaw();

    public String getIdentifier() {
        return identifier;
    }
}
