/*
 * Serves GET on config, answering with the store's default branch in a one-field JSON object.
 */
package org.projectnessie.services.rest;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import org.projectnessie.services.store.VersionStore;

@Path("config")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RestConfigResource {
    private final VersionStore store;

    /**
     * Serialized as an object with a single defaultBranch property.
     */
    public record Config(String defaultBranch) {
    }

    /** RESTEasy's resource scan needs this; the instances that serve come from the bean. */
    public RestConfigResource() {
        // An instance built this way has a null store.
        this(null);
    }

    @Inject
    public RestConfigResource(VersionStore store) {
        this.store = store;
    }

    @GET
    public Config config() {
        return new Config(store.defaultBranch());
    }
}
