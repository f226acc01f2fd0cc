/*
 * Lets JAX-RS read ContentKey path and query parameters through ContentKey.parse.
 */
package org.projectnessie.services.rest;

import javax.ws.rs.ext.Provider;
import org.projectnessie.services.store.ContentKey;

@Provider
public class ContentKeyParamConverterProvider extends SimpleParamConverterProvider<ContentKey> {
    public ContentKeyParamConverterProvider() {
        super(ContentKey.class, ContentKey::parse);
    }
}
