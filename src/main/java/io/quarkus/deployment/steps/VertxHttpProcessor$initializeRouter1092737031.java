/*
 * Creates the framework router and fills it with routes for metrics, Swagger UI, OpenAPI and
 * health endpoints, then adds two /api/v1 routes to the main router. The framework router comes
 * from VertxHttpRecorder.initializeRouter and is stored under "proxykey292" before any route is
 * added; each later route reads it back from the StartupContext by that key, and the
 * finalize-router task later mounts it under "/q/". Handlers and customizers for the metrics,
 * Swagger UI and OpenAPI routes come from keys written by other startup tasks, while the health
 * handlers are created here. The main router under "proxykey94" must already exist, so the
 * pre-initialize-router task has to run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter1092737031 implements StartupTask {
    public VertxHttpProcessor$initializeRouter1092737031() {
    }

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        this.deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] values) {
        HttpBuildTimeConfig buildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        RuntimeValue configValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder recorder = new VertxHttpRecorder(buildTimeConfig, configValue);
        Supplier vertxSupplier = (Supplier) startupContext.getValue("proxykey73");
        // Storing the router before adding routes lets each addRoute call below fetch it by key,
        // and lets the finalize-router task find it later.
        startupContext.putValue("proxykey292", recorder.initializeRouter(vertxSupplier));
        // Every route follows the same pattern: a new BasicRoute with a path, an optional
        // customizer, a router lookup, a handler and a handler type, then addRoute.
        BasicRoute route = new BasicRoute();
        route.setPath("/metrics");
        Consumer customizer = (Consumer) startupContext.getValue("proxykey71");
        route.setCustomizer(customizer);
        RuntimeValue router = (RuntimeValue) startupContext.getValue("proxykey292");
        Handler handler = (Handler) startupContext.getValue("proxykey76");
        HandlerType handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/metrics/*");
        customizer = (Consumer) startupContext.getValue("proxykey82");
        route.setCustomizer(customizer);
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey83");
        handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/metrics");
        customizer = (Consumer) startupContext.getValue("proxykey84");
        route.setCustomizer(customizer);
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey86");
        handlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/metrics/*");
        customizer = (Consumer) startupContext.getValue("proxykey87");
        route.setCustomizer(customizer);
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey88");
        handlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        // The Swagger UI routes have no customizer; the exact path and the /swagger-ui* pattern
        // share the handler from "proxykey100".
        route.setPath("/swagger-ui");
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey100");
        handlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/swagger-ui*");
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey100");
        handlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        // Four OpenAPI paths share the handler from "proxykey107", but only the bare /openapi
        // route runs it as BLOCKING; the .json, .yaml and .yml variants use NORMAL.
        route.setPath("/openapi");
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey107");
        handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/openapi.json");
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey107");
        handlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/openapi.yaml");
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey107");
        handlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/openapi.yml");
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handler = (Handler) startupContext.getValue("proxykey107");
        handlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        // The health handlers are created here instead of being fetched from the context, one
        // fresh instance per route, and all six health routes are BLOCKING.
        route.setPath("/health");
        handler = new SmallRyeHealthHandler();
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/health/live");
        handler = new SmallRyeLivenessHandler();
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/health/ready");
        handler = new SmallRyeReadinessHandler();
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/health/group");
        handler = new SmallRyeHealthGroupHandler();
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/health/well");
        handler = new SmallRyeWellnessHandler();
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/health/started");
        handler = new SmallRyeStartupHandler();
        router = (RuntimeValue) startupContext.getValue("proxykey292");
        handlerType = HandlerType.BLOCKING;
        recorder.addRoute(router, route, handler, handlerType);
        route = new BasicRoute();
        route.setPath("/api/v1/");
        route.setOrder(20500);
        router = (RuntimeValue) startupContext.getValue("proxykey94");
        handler = (Handler) startupContext.getValue("proxykey290");
        HandlerType apiHandlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, apiHandlerType);
        route = new BasicRoute();
        route.setPath("/api/v1/*");
        route.setOrder(20500);
        router = (RuntimeValue) startupContext.getValue("proxykey94");
        handler = (Handler) startupContext.getValue("proxykey290");
        apiHandlerType = HandlerType.NORMAL;
        recorder.addRoute(router, route, handler, apiHandlerType);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
