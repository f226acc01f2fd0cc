/*
 * Lets JAX-RS read Namespace path parameters through Namespace.parse.
 */
package org.projectnessie.services.rest;

import javax.ws.rs.ext.Provider;
import org.projectnessie.services.store.Namespace;

@Provider
public class NamespaceParamConverterProvider extends SimpleParamConverterProvider<Namespace> {
    public NamespaceParamConverterProvider() {
        super(Namespace.class, Namespace::parse);
    }
}
