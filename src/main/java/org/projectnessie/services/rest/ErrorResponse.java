/*
 * Builds error responses whose JSON body carries the status code, its reason phrase and a message.
 */
package org.projectnessie.services.rest;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/** The JSON body of every error answer. */
public record ErrorResponse(int status, String reason, String message) {
    public static Response of(int status, String message) {
        // A code outside Response.Status, such as 599, gets the reason "Unknown".
        Response.Status known = Response.Status.fromStatusCode(status);
        String reason = known != null ? known.getReasonPhrase() : "Unknown";
        return Response.status(status).type(MediaType.APPLICATION_JSON_TYPE)
                .entity(new ErrorResponse(status, reason, message)).build();
    }
}
