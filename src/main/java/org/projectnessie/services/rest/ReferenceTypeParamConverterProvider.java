/*
 * Reads reference type parameters as ReferenceType constants by name.
 */
package org.projectnessie.services.rest;

import java.util.Locale;
import javax.ws.rs.ext.Provider;
import org.projectnessie.services.store.ReferenceType;

/** "branch" or "tag", in any case. */
@Provider
public class ReferenceTypeParamConverterProvider extends SimpleParamConverterProvider<ReferenceType> {
    public ReferenceTypeParamConverterProvider() {
        // Locale.ROOT keeps the upper-casing independent of the default locale. A name that
        // matches no constant makes valueOf throw IllegalArgumentException.
        super(ReferenceType.class, s -> ReferenceType.valueOf(s.toUpperCase(Locale.ROOT)));
    }
}
