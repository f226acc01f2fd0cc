/*
 * Serves GET diffs/{from}/{to}, passing both references to the store as strings and returning its
 * list of differences as JSON.
 */
package org.projectnessie.services.rest;

import java.util.List;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import org.projectnessie.services.store.VersionStore;
import org.projectnessie.services.store.VersionStore.Diff;

@Path("diffs")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RestDiffResource {
    private final VersionStore store;

    /** RESTEasy's resource scan needs this; the instances that serve come from the bean. */
    public RestDiffResource() {
        this(null);
    }

    @Inject
    public RestDiffResource(VersionStore store) {
        this.store = store;
    }

    @GET
    @Path("{from}/{to}")
    public List<Diff> diff(@PathParam("from") String from, @PathParam("to") String to) {
        // The template needs both segments to match, so neither argument is ever null here.
        return store.diff(from, to);
    }
}
