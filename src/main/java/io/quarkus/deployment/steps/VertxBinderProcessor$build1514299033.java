/*
 * Creates the Vert.x metrics options through VertxMeterBinderRecorder and stores them in the
 * StartupContext as proxykey36.
 */
package io.quarkus.deployment.steps;

import io.quarkus.micrometer.runtime.binder.vertx.VertxMeterBinderRecorder;
import io.quarkus.runtime.StartupTask;

public class VertxBinderProcessor$build1514299033 implements StartupTask {
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxBinderProcessor.build");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, java.lang.Object[] objects) {
        // VertxCoreProcessor's build step reads proxykey36 as its only customizer, so this task
        // has to run before that one.
        startupContext.putValue("proxykey36", new VertxMeterBinderRecorder().setVertxMetricsOptions());
    }

    public java.lang.Object[] $quarkus$createArray() {
        return new java.lang.Object[0];
    }
}
