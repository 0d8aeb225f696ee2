// Stand-in for a Doric resource loader of one resource type.
package pub.doric.resource;

import pub.doric.DoricContext;

public interface DoricResourceLoader {
    String resourceType();

    DoricResource load(DoricContext doricContext, String identifier);
}
