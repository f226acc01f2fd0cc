/*
 * Implements RouteHandler by handing each routing context to rerouteUiPaths on one filter
 * instance.
 */
package org.projectnessie.server.filters;

import io.quarkus.vertx.web.runtime.RouteHandler;
import io.vertx.ext.web.RoutingContext;

/** Route handler created by name in ReactiveRoutesProcessor$addAdditionalRoutes1263278936. */
public class SinglePageAppRoutingFilter_RouteHandler_rerouteUiPaths_4cead3d622a14b73e49f8005a0357f0f4b50145d
        extends RouteHandler {

    /**
     * Created once with the handler and used for every request.
     */
    private final SinglePageAppRoutingFilter filter = new SinglePageAppRoutingFilter();

    @Override
    public void invoke(RoutingContext ctx) {
        filter.rerouteUiPaths(ctx);
    }
}
