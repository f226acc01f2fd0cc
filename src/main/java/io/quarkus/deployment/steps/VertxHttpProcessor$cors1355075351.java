/*
 * Creates the CORS handler from the runtime HTTP configuration and stores it under "proxykey52".
 * The router-finalizing task reads that key to build its CORS filter at priority 300, so this task
 * has to run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

public class VertxHttpProcessor$cors1355075351 implements StartupTask {
    public VertxHttpProcessor$cors1355075351() {
    }

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.cors");
        this.deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] values) {
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        // Unlike VertxHttpRecorder, CORSRecorder takes the configuration unwrapped.
        CORSRecorder recorder = new CORSRecorder(httpConfiguration);
        startupContext.putValue("proxykey52", recorder.corsHandler());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
