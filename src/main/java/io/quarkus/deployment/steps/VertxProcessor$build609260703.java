/*
 * Configures the Vert.x instance reached through the supplier under "proxykey73", passing empty
 * message-consumer and codec maps, then force-starts it and stores the result under "proxykey251"
 * for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {
    public VertxProcessor$build609260703() {
    }

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxProcessor.build");
        this.deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] values) {
        VertxRecorder recorder = new VertxRecorder();
        // Both maps stay empty, so this step registers no consumer configurations and no codecs.
        Map messageConsumerConfigurations = new HashMap<>();
        Map codecByClass = new HashMap<>();
        Supplier vertxSupplier = (Supplier) startupContext.getValue("proxykey73");
        LaunchMode launchMode = LaunchMode.NORMAL;
        ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        recorder.configureVertx(vertxSupplier, messageConsumerConfigurations, launchMode, shutdownContext, codecByClass);
        // forceStart is called only after configureVertx has run. It fetches the supplier from
        // "proxykey73" again instead of reusing the local variable, so both calls get the same
        // stored supplier.
        Object started = recorder.forceStart((Supplier) startupContext.getValue("proxykey73"));
        startupContext.putValue("proxykey251", started);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
