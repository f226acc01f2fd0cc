/*
 * Stands in for the request-scoped CurrentVertxRequest bean. It holds only a supplier, and on
 * every call it fetches the active request's instance and forwards the call to it. One object can
 * therefore be injected into singletons and still reach whichever request is current.
 */
package io.quarkus.arc.setup;

import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.vertx.ext.web.RoutingContext;

import java.util.function.Supplier;

/**
 * The client proxy of the request-scoped {@link CurrentVertxRequest}: each call goes to the
 * current request's instance.
 */
final class CurrentVertxRequestProxy extends CurrentVertxRequest {

    private final Supplier<Object> current;

    CurrentVertxRequestProxy(Supplier<Object> current) {
        this.current = current;
    }

    /**
     * Looks the instance up on every call and keeps nothing, so a proxy created during one request
     * still reaches the next request's instance.
     */
    private CurrentVertxRequest delegate() {
        return (CurrentVertxRequest) current.get();
    }

    @Override
    public RoutingContext getCurrent() {
        return delegate().getCurrent();
    }

    @Override
    public CurrentVertxRequest setCurrent(RoutingContext routingContext) {
        return delegate().setCurrent(routingContext);
    }

    @Override
    public CurrentVertxRequest setCurrent(RoutingContext routingContext, Object otherHttpContextObject) {
        return delegate().setCurrent(routingContext, otherHttpContextObject);
    }

    @Override
    public Object getOtherHttpContextObject() {
        return delegate().getOtherHttpContextObject();
    }

    @Override
    public void setOtherHttpContextObject(Object otherHttpContextObject) {
        delegate().setOtherHttpContextObject(otherHttpContextObject);
    }
}
