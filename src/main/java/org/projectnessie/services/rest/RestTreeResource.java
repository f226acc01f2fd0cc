/*
 * Exposes references and commits over REST: listing and reading refs, a ref's commit log between
 * optional instants, creating and deleting branches or tags, and committing operations to a
 * branch. Each method forwards to the version store. Reference types and instants are converted
 * from text by the parameter converter providers. Store failures reach the client through the
 * exception mappers as the JSON error body.
 */
package org.projectnessie.services.rest;

import java.time.Instant;
import java.util.List;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import org.projectnessie.services.store.Backend.Ref;
import org.projectnessie.services.store.ReferenceType;
import org.projectnessie.services.store.StoreException;
import org.projectnessie.services.store.VersionStore;
import org.projectnessie.services.store.VersionStore.Commit;
import org.projectnessie.services.store.VersionStore.Operation;

@Path("trees")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RestTreeResource {
    private final VersionStore store;

    public record CommitRequest(String message, String author, List<Operation> operations) {
    }

    /**
     * Wraps the new commit hash so that the answer is a JSON object.
     */
    public record CommitResponse(String hash) {
    }

    /** RESTEasy's resource scan needs this; the instances that serve come from the bean. */
    public RestTreeResource() {
        this(null);
    }

    @Inject
    public RestTreeResource(VersionStore store) {
        this.store = store;
    }

    @GET
    public List<Ref> refs() {
        return store.refs();
    }

    @GET
    @Path("tree/{ref}")
    public Ref ref(@PathParam("ref") String ref) {
        return store.ref(ref);
    }

    @GET
    @Path("tree/{ref}/log")
    public List<Commit> log(@PathParam("ref") String ref,
            @QueryParam("after") Instant after, @QueryParam("before") Instant before) {
        // after and before are null when their query parameters are absent, and the store receives
        // them as they are.
        return store.log(ref, after, before);
    }

    @POST
    @Path("{type}/{name}")
    public Ref create(@PathParam("type") ReferenceType type, @PathParam("name") String name,
            @QueryParam("hash") String hash) {
        // hash is null without its query parameter. The type is converted case-insensitively, so
        // POST trees/TAG/x acts like trees/tag/x.
        return store.create(name, type, hash);
    }

    @DELETE
    @Path("{type}/{name}")
    public void delete(@PathParam("type") ReferenceType type, @PathParam("name") String name,
            @QueryParam("expectedHash") String expectedHash) {
        // Answers 204 No Content when the store returns without throwing.
        store.delete(name, type, expectedHash);
    }

    /**
     * This three-segment path never matches the two-segment {type}/{name} template, so a commit
     * POST is never taken for reference creation.
     */
    @POST
    @Path("branch/{branch}/commit")
    public CommitResponse commit(@PathParam("branch") String branch, @QueryParam("expectedHash") String expectedHash,
            CommitRequest body) {
        // A null body is refused before the store is called, and NessieExceptionMapper answers
        // with the status the exception carries.
        if (body == null) {
            throw StoreException.badRequest("commit body is required");
        }
        // Message, author and operations pass to the store unchecked, and only the returned hash
        // is wrapped.
        return new CommitResponse(store.commit(branch, expectedHash, body.message(), body.author(), body.operations()));
    }
}
