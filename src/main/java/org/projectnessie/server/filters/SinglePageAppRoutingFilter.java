/*
 * For each request, calls exactly one of reroute to "/" or next, so routing either restarts at the
 * root or continues down the chain.
 */
package org.projectnessie.server.filters;

import io.quarkus.vertx.web.RouteFilter;
import io.vertx.core.http.HttpMethod;
import io.vertx.ext.web.RoutingContext;

/** Sends a browser's GET for a UI page (no file extension, not API) to "/" so index.html answers it. */
public class SinglePageAppRoutingFilter {

    @RouteFilter(100)
    public void rerouteUiPaths(RoutingContext ctx) {
        String path = ctx.normalizedPath();
        // For "/" the last segment is empty, so the request is passed on and the rerouted request
        // never reroutes again.
        String last = path.substring(path.lastIndexOf('/') + 1);
        // Appending "/" makes both "/api" and "/api/..." count as API paths, but not "/apix".
        if (ctx.request().method() == HttpMethod.GET
                && !last.isEmpty() && last.indexOf('.') < 0
                && !(path + "/").startsWith("/api/") && !(path + "/").startsWith("/q/")) {
            ctx.reroute("/");
        } else {
            ctx.next();
        }
    }
}
