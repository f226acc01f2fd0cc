/*
 * Serves GET contents/{key}, returning the store's JSON content for a key read by
 * ContentKeyParamConverterProvider at an optional reference.
 */
package org.projectnessie.services.rest;

import com.fasterxml.jackson.databind.JsonNode;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import org.projectnessie.services.store.ContentKey;
import org.projectnessie.services.store.VersionStore;

@Path("contents")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RestContentResource {
    /**
     * Set once by the injecting constructor and only read afterwards.
     */
    private final VersionStore store;

    /** RESTEasy's resource scan needs this; the instances that serve come from the bean. */
    public RestContentResource() {
        this(null);
    }

    @Inject
    public RestContentResource(VersionStore store) {
        this.store = store;
    }

    /** The key's content at the reference, by default the default branch. */
    @GET
    @Path("{key}")
    public JsonNode content(@PathParam("key") ContentKey key, @QueryParam("ref") String ref) {
        // ref is null when the query parameter is absent, and it goes to the store unchanged. For
        // example, GET contents/k?ref=dev asks for k on dev.
        return store.content(ref, key);
    }
}
