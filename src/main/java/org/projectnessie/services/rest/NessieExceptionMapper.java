/*
 * Answers a StoreException with the shared error body.
 */
package org.projectnessie.services.rest;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;
import org.projectnessie.services.store.StoreException;

/** The store's errors: 400 bad input, 404 not found, 409 conflict. */
@Provider
public class NessieExceptionMapper implements ExceptionMapper<StoreException> {
    @Override
    public Response toResponse(StoreException e) {
        // The status code comes from the exception itself, and ErrorResponse adds the matching
        // reason phrase.
        return ErrorResponse.of(e.status(), e.getMessage());
    }
}
