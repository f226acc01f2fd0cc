/*
 * Builds a body handler from the HTTP build-time and runtime configuration and stores it in the
 * shared StartupContext under "proxykey97", where later startup tasks can fetch it by that key.
 * deploy records the step name and then hands off to deploy_0 with an empty argument array.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

public class VertxHttpProcessor$bodyHandler1176441513 implements StartupTask {
    public VertxHttpProcessor$bodyHandler1176441513() {
    }

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
        this.deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] values) {
        HttpBuildTimeConfig buildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        // The runtime configuration is wrapped in a RuntimeValue because the VertxHttpRecorder
        // constructor takes it in that form, while the build-time configuration is passed
        // directly.
        RuntimeValue configValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder recorder = new VertxHttpRecorder(buildTimeConfig, configValue);
        startupContext.putValue("proxykey97", recorder.createBodyHandler());
    }

    /**
     * Returns a new empty array on each call; deploy_0 receives it but does not read it.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
