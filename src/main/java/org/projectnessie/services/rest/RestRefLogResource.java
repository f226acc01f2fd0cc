/*
 * Serves GET reflogs with the store's reference log entries as a JSON list.
 */
package org.projectnessie.services.rest;

import java.util.List;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import org.projectnessie.services.store.VersionStore;
import org.projectnessie.services.store.VersionStore.RefLogEntry;

@Path("reflogs")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RestRefLogResource {
    private final VersionStore store;

    /** RESTEasy's resource scan needs this; the instances that serve come from the bean. */
    public RestRefLogResource() {
        this(null);
    }

    @Inject
    public RestRefLogResource(VersionStore store) {
        this.store = store;
    }

    @GET
    public List<RefLogEntry> reflog() {
        // Takes no paging or filter parameters, so every entry the store returns goes out in one
        // response.
        return store.reflog();
    }
}
