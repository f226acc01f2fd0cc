/*
 * Turns the runtime's WebApplicationExceptions into the shared JSON error body.
 */
package org.projectnessie.server.rest;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;
import org.projectnessie.services.rest.ErrorResponse;

/**
 * The runtime's own failures (unknown path 404, wrong method 405, bad parameter 400, ...) with their status and
 * headers (the Allow of a 405, say).
 */
@Provider
public class ResteasyExceptionMapper implements ExceptionMapper<WebApplicationException> {
    @Override
    public Response toResponse(WebApplicationException e) {
        Response error = ErrorResponse.of(e.getResponse().getStatus(), e.getMessage());
        // fromResponse copies the exception's response, and only its media type and entity are
        // replaced by those built by ErrorResponse.of from the same status code.
        return Response.fromResponse(e.getResponse()).type(error.getMediaType()).entity(error.getEntity()).build();
    }
}
