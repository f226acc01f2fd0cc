/*
 * Configures the Vert.x instance through VertxCoreRecorder and stores it, along with two
 * event-loop suppliers, in the StartupContext. deploy_0 reads the metrics options, shutdown
 * context and executor stored by earlier tasks and passes them, with the static Vert.x
 * configuration, to configureVertx. It then stores the results under proxykey73, 77 and 78, which
 * the runtime synthetic-bean step maps to the Vertx and EventLoopGroup beans.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class VertxCoreProcessor$build1776260624 implements StartupTask {
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, java.lang.Object[] objects) {
        VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder();
        VertxConfiguration vertxConfiguration = Config.VertxConfiguration;
        ArrayList customizers = new ArrayList(1);
        Object metricsOptions = startupContext.getValue("proxykey36");
        customizers.add(metricsOptions);
        // The launch mode is fixed to NORMAL here and is not read at startup.
        LaunchMode launchMode = LaunchMode.NORMAL;
        Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        Object executor = startupContext.getValue("proxykey62");
        // The casts throw ClassCastException if the stored shutdown context or executor has a
        // different type.
        startupContext.putValue("proxykey73", vertxCoreRecorder.configureVertx(vertxConfiguration, launchMode, (ShutdownContext) shutdownContext, customizers, (ExecutorService) executor));
        startupContext.putValue("proxykey77", vertxCoreRecorder.mainSupplier());
        startupContext.putValue("proxykey78", vertxCoreRecorder.bossSupplier());
    }

    public java.lang.Object[] $quarkus$createArray() {
        return new java.lang.Object[0];
    }
}
