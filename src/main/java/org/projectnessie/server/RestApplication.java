package org.projectnessie.server;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * Names the REST root for the build-time OpenAPI scan, so the document's paths read /api/v1/...
 * The running RESTEasy deployment gets its root from the bootstrap, not from this class.
 */
@ApplicationPath("/api/v1")
public class RestApplication extends Application {
}
