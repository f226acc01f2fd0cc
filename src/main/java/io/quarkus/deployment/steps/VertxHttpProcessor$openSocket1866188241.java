/*
 * Starts the HTTP server by building a VertxHttpRecorder and calling startServer with the Vert.x
 * supplier, the shutdown context, the I/O thread supplier and an empty list of WebSocket
 * subprotocols. Any Throwable raised during this work, checked or unchecked, leaves deploy_0
 * unchanged through rethrow$, so callers see the original exception type rather than a wrapper.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket1866188241 implements StartupTask {
    public VertxHttpProcessor$openSocket1866188241() {
    }

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        this.deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] values) {
        try {
            HttpBuildTimeConfig buildTimeConfig = Config.HttpBuildTimeConfig;
            HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
            RuntimeValue configValue = new RuntimeValue<>(httpConfiguration);
            VertxHttpRecorder recorder = new VertxHttpRecorder(buildTimeConfig, configValue);
            // This list stays empty and mutable; no subprotocols are added before the server
            // starts.
            List websocketSubProtocols = new ArrayList<>();
            Supplier vertxSupplier = (Supplier) startupContext.getValue("proxykey73");
            // The shutdown context is stored under its class name rather than under a proxykey
            // entry.
            ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
            LaunchMode launchMode = LaunchMode.NORMAL;
            Supplier ioThreads = (Supplier) startupContext.getValue("proxykey44");
            // LaunchMode.NORMAL and the four boolean flags are fixed here, not read from
            // configuration.
            recorder.startServer(vertxSupplier, shutdownContext, launchMode, false, true, ioThreads, websocketSubProtocols, false);
        } catch (Throwable thrown) {
            // rethrow$ throws on its own, so this throw statement is not reached; it only lets the
            // catch block end without needing a return value.
            throw rethrow$(thrown);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

    // Rethrows any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so no ClassCastException occurs, and a
        // checked exception escapes without being declared.
        throw (T) thrown;
    }
}
