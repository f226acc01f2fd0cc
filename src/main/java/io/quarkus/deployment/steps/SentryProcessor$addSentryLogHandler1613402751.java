/*
 * Builds the Sentry log handler value from the Sentry runtime configuration and stores it in the
 * startup context under a key, so later tasks can read it. deploy records the step name and then
 * calls deploy_0.
 */
package io.quarkus.deployment.steps;

import io.quarkus.logging.sentry.SentryHandlerValueFactory;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class SentryProcessor$addSentryLogHandler1613402751
        implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SentryProcessor.addSentryLogHandler");
        Object[] params = $quarkus$createArray();
        deploy_0(context, params);
    }

    public void deploy_0(StartupContext context,
            Object[] params) {
        // A fresh factory is created on each run, and only its create result is kept.
        SentryHandlerValueFactory sentryHandlerValueFactory = new SentryHandlerValueFactory();
        context.putValue("proxykey67",
                sentryHandlerValueFactory.create(Config.SentryConfig_2));
    }

    public Object[] $quarkus$createArray() {
        Object[] objArray = new Object[] {};
        return objArray;
    }
}
