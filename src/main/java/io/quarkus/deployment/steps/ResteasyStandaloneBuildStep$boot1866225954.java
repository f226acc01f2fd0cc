/*
 * Builds the RESTEasy request handler for the Vert.x HTTP layer and then starts the deployment.
 * deploy records the step name and hands off to deploy_0. deploy_0 takes a supplier and an
 * executor from the shared startup context, stores the resulting handler under its own key for
 * later tasks, and then calls start with the shared shutdown context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class ResteasyStandaloneBuildStep$boot1866225954
        implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        Object[] params = $quarkus$createArray();
        deploy_0(context, params);
    }

    public void deploy_0(StartupContext context,
            Object[] params) {
        // The recorder is bound to the HTTP runtime configuration before any of its methods run.
        final ResteasyStandaloneRecorder resteasyStandaloneRecorder = new ResteasyStandaloneRecorder(new RuntimeValue<>(Config.HttpConfiguration_2));
        ResteasyVertxConfig resteasyVertxConfig = new ResteasyVertxConfig();
        // Only the response buffer size is set; every other field of the config object keeps the
        // value its constructor gives it.
        resteasyVertxConfig.responseBufferSize = 8191;
        // The supplier and executor must already be in the context, so the tasks that store them
        // have to run before this one.
        context.putValue("proxykey290",
                resteasyStandaloneRecorder.vertxRequestHandler((java.util.function.Supplier) context
                        .getValue("proxykey73"), (java.util.concurrent.Executor) context
                        .getValue("proxykey62"),
                        resteasyVertxConfig));
        // start runs only after the handler has been stored, so a later task that reads the
        // handler key finds it whether or not start succeeds.
        resteasyStandaloneRecorder.start((io.quarkus.runtime.ShutdownContext) context
                .getValue("io.quarkus.runtime.ShutdownContext"), false);
    }

    public Object[] $quarkus$createArray() {
        Object[] objArray = new Object[] {};
        return objArray;
    }
}
