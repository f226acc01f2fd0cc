/*
 * Maps every javax ValidationException that reaches the REST layer to a 500 response carrying the
 * exception's message, built through ErrorResponse.of.
 */
package org.projectnessie.services.rest;

import javax.validation.ValidationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/** Validation failures other than constraint violations come from bad constraint definitions: 500. */
@Provider
public class ValidationExceptionMapper implements ExceptionMapper<ValidationException> {
    @Override
    public Response toResponse(ValidationException e) {
        return ErrorResponse.of(500, e.getMessage());
    }
}
