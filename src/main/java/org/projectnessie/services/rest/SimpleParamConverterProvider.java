/*
 * Lets a JAX-RS runtime turn a query or path string into one value type through the given parse
 * function. It answers a converter only when the requested raw type is exactly that type. Any
 * runtime exception from parsing becomes a 400 BadRequestException naming the type and the value,
 * and toString goes the other way through the value's own toString.
 */
package org.projectnessie.services.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.function.Function;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

/** Converts parameters of one type from their string form; an unreadable value is a 400. */
abstract class SimpleParamConverterProvider<X> implements ParamConverterProvider {
    private final Class<X> type;
    private final Function<String, X> parse;

    SimpleParamConverterProvider(Class<X> type, Function<String, X> parse) {
        this.type = type;
        this.parse = parse;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
        // The comparison is by identity, so a subclass of X or any other Class gets null and the
        // runtime asks other providers. The unchecked cast holds because T is X whenever this
        // branch runs.
        return rawType != type ? null : (ParamConverter<T>) new ParamConverter<X>() {
            @Override
            public X fromString(String value) {
                try {
                    // A null value stays null and never reaches parse.
                    return value == null ? null : parse.apply(value);
                } catch (RuntimeException e) {
                    throw new BadRequestException("invalid " + type.getSimpleName() + " '" + value + "'");
                }
            }

            @Override
            public String toString(X value) {
                return value == null ? null : value.toString();
            }
        };
    }
}
