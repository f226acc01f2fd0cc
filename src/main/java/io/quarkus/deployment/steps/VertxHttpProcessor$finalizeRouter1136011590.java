/*
 * Completes the main HTTP router. It registers a graceful shutdown handler, mounts the framework
 * router under "/q/", wraps four handlers in prioritized filters and passes everything to
 * VertxHttpRecorder.finalizeRouter. Most inputs come from the shared StartupContext and were
 * written by earlier tasks: "proxykey94" and "proxykey95" by router pre-initialization,
 * "proxykey292" by router initialization, "proxykey52" by the CORS task, and the remaining keys by
 * other startup tasks. Those tasks must therefore run before this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter1136011590 implements StartupTask {
    public VertxHttpProcessor$finalizeRouter1136011590() {
    }

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        this.deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] values) {
        HttpBuildTimeConfig buildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        RuntimeValue configValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder recorder = new VertxHttpRecorder(buildTimeConfig, configValue);
        // The handler is stored here because it is read back from "proxykey300" further down and
        // passed to finalizeRouter as a GracefulShutdownFilter; that cast relies on
        // createGracefulShutdownHandler returning that type.
        startupContext.putValue("proxykey300", recorder.createGracefulShutdownHandler());
        RuntimeValue mainRouter = (RuntimeValue) startupContext.getValue("proxykey94");
        RuntimeValue frameworkRouter = (RuntimeValue) startupContext.getValue("proxykey292");
        // The framework router built and filled by the initialize-router task is attached to the
        // main router here, using the "/q/" prefix.
        recorder.mountFrameworkRouter(mainRouter, frameworkRouter, "/q/");
        // The capacity of 4 matches the four filters added below. Priorities descend in the order
        // the filters are listed: CORS 300, authentication 200, then permission check and UI-path
        // rerouting, which both use 100 and are added in that order.
        List filters = new ArrayList<>(4);
        Filters.SimpleFilter corsFilter = new Filters.SimpleFilter();
        corsFilter.setHandler((Handler) startupContext.getValue("proxykey52"));
        corsFilter.setPriority(300);
        filters.add(corsFilter);
        Filters.SimpleFilter authenticationFilter = new Filters.SimpleFilter();
        authenticationFilter.setHandler((Handler) startupContext.getValue("proxykey54"));
        authenticationFilter.setPriority(200);
        filters.add(authenticationFilter);
        Filters.SimpleFilter permissionCheckFilter = new Filters.SimpleFilter();
        permissionCheckFilter.setHandler((Handler) startupContext.getValue("proxykey55"));
        permissionCheckFilter.setPriority(100);
        filters.add(permissionCheckFilter);
        Filters.SimpleFilter rerouteUiPathsFilter = new Filters.SimpleFilter();
        rerouteUiPathsFilter.setHandler((Handler) startupContext.getValue("proxykey280"));
        rerouteUiPathsFilter.setPriority(100);
        filters.add(rerouteUiPathsFilter);
        LiveReloadConfig liveReloadConfig = Config.LiveReloadConfig_2;
        // The empty Optional, the fixed LaunchMode.NORMAL, the false flag and the null argument
        // are constants for this build; they are not read from configuration.
        Optional emptyOptional = Optional.empty();
        ShutdownConfig shutdownConfig = Config.ShutdownConfig;
        BeanContainer beanContainer = (BeanContainer) startupContext.getValue("proxykey284");
        Consumer routerConsumer = (Consumer) startupContext.getValue("proxykey298");
        Supplier vertxSupplier = (Supplier) startupContext.getValue("proxykey73");
        // This reads the same key, "proxykey94", as mainRouter above, so finalizeRouter receives
        // the router that just had the framework router mounted on it.
        RuntimeValue httpRouter = (RuntimeValue) startupContext.getValue("proxykey94");
        RuntimeValue mutinyRouter = (RuntimeValue) startupContext.getValue("proxykey95");
        LaunchMode launchMode = LaunchMode.NORMAL;
        GracefulShutdownFilter shutdownFilter = (GracefulShutdownFilter) startupContext.getValue("proxykey300");
        Executor executor = (Executor) startupContext.getValue("proxykey62");
        // The argument order must match finalizeRouter's parameter list exactly: several locals
        // are raw types, so swapping two values of the same type, such as the two RuntimeValue
        // routers, would still compile.
        recorder.finalizeRouter(beanContainer, routerConsumer, filters, vertxSupplier, liveReloadConfig,
                emptyOptional, httpRouter, mutinyRouter, "/", launchMode, false, null,
                shutdownFilter, shutdownConfig, executor);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
