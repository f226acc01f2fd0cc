/*
 * Creates the main router and a Mutiny router over it, and stores them under "proxykey94" and
 * "proxykey95". The initialize-router task adds its /api/v1 routes to "proxykey94", and the
 * finalize-router task reads both keys, so this task has to run before either of them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask {
    public VertxHttpProcessor$preinitializeRouter1141331088() {
    }

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        this.deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] values) {
        HttpBuildTimeConfig buildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        RuntimeValue configValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder recorder = new VertxHttpRecorder(buildTimeConfig, configValue);
        Supplier vertxSupplier = (Supplier) startupContext.getValue("proxykey73");
        startupContext.putValue("proxykey94", recorder.initializeRouter(vertxSupplier));
        // The router is read back from the context instead of reusing the returned value, so the
        // Mutiny router wraps exactly the instance other tasks will fetch under "proxykey94".
        RuntimeValue router = (RuntimeValue) startupContext.getValue("proxykey94");
        RuntimeValue mutinyRouter = recorder.createMutinyRouter(router);
        startupContext.putValue("proxykey95", mutinyRouter);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
