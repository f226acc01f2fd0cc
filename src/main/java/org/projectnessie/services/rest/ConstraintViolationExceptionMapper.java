/*
 * Maps bean-validation failures to a 400 whose message lists every violation.
 */
package org.projectnessie.services.rest;

import java.util.stream.Collectors;
import javax.validation.ConstraintViolationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class ConstraintViolationExceptionMapper implements ExceptionMapper<ConstraintViolationException> {
    @Override
    public Response toResponse(ConstraintViolationException e) {
        // Each violation reads "path: message", and sorting fixes the order, so "b: x" and "a: y"
        // give "a: y, b: x". Without a violation set, the exception's own message is used.
        String message = e.getConstraintViolations() == null ? e.getMessage()
                : e.getConstraintViolations().stream().map(v -> v.getPropertyPath() + ": " + v.getMessage())
                        .sorted().collect(Collectors.joining(", "));
        return ErrorResponse.of(400, message);
    }
}
