/*
 * Maps Jackson mapping failures on request bodies to a 400 with the error body.
 */
package org.projectnessie.services.rest;

import com.fasterxml.jackson.databind.JsonMappingException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/** A request body that does not fit the expected type: 400. */
@Provider
public class NessieJaxRsJsonMappingExceptionMapper implements ExceptionMapper<JsonMappingException> {
    @Override
    public Response toResponse(JsonMappingException e) {
        // getOriginalMessage leaves out the location details that Jackson appends in getMessage.
        return ErrorResponse.of(400, e.getOriginalMessage());
    }
}
