/*
 * Maps Jackson parse failures on request bodies to a 400 with the error body.
 */
package org.projectnessie.services.rest;

import com.fasterxml.jackson.core.JsonParseException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/** A request body that is not JSON: 400. */
@Provider
public class NessieJaxRsJsonParseExceptionMapper implements ExceptionMapper<JsonParseException> {
    @Override
    public Response toResponse(JsonParseException e) {
        // Uses the message without Jackson's appended location details.
        return ErrorResponse.of(400, e.getOriginalMessage());
    }
}
