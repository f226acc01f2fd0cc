/*
 * Lists, reads, creates and deletes namespaces on a reference, handing each call straight to the
 * version store. Namespace names in paths are read by NamespaceParamConverterProvider. Errors
 * thrown by the store reach the registered exception mappers, which turn them into the JSON error
 * body.
 */
package org.projectnessie.services.rest;

import java.util.List;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import org.projectnessie.services.store.Namespace;
import org.projectnessie.services.store.VersionStore;

@Path("namespaces")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RestNamespaceResource {
    private final VersionStore store;

    /** RESTEasy's resource scan needs this; the instances that serve come from the bean. */
    public RestNamespaceResource() {
        this(null);
    }

    @Inject
    public RestNamespaceResource(VersionStore store) {
        this.store = store;
    }

    @GET
    @Path("{ref}")
    public List<Namespace> list(@PathParam("ref") String ref) {
        // This single-segment template stays apart from the namespace/{ref}/{name} routes, which
        // need three segments.
        return store.namespaces(ref);
    }

    @GET
    @Path("namespace/{ref}/{name}")
    public Namespace get(@PathParam("ref") String ref, @PathParam("name") Namespace name) {
        // GET, PUT and DELETE share this path and are told apart only by the method.
        return store.namespace(ref, name);
    }

    /** Creates the namespace by a commit on the branch's head. */
    @PUT
    @Path("namespace/{ref}/{name}")
    public Namespace create(@PathParam("ref") String ref, @PathParam("name") Namespace name) {
        // Returns the namespace as the store reports it after the commit.
        return store.createNamespace(ref, name);
    }

    /** Deletes the namespace by a commit on the branch's head; refused while keys stand under it. */
    @DELETE
    @Path("namespace/{ref}/{name}")
    public void delete(@PathParam("ref") String ref, @PathParam("name") Namespace name) {
        // A void method answers 204 No Content when the store returns without throwing.
        store.deleteNamespace(ref, name);
    }
}
