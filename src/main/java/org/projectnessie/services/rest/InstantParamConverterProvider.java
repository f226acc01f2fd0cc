/*
 * Lets JAX-RS read Instant parameters, such as the after and before bounds of the tree log,
 * through Instant.parse.
 */
package org.projectnessie.services.rest;

import java.time.Instant;
import javax.ws.rs.ext.Provider;

/** ISO-8601 instants, e.g. 2024-01-31T12:00:00Z. */
@Provider
public class InstantParamConverterProvider extends SimpleParamConverterProvider<Instant> {
    public InstantParamConverterProvider() {
        super(Instant.class, Instant::parse);
    }
}
