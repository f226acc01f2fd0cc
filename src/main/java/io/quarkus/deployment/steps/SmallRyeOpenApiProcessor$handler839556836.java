/*
 * Builds two OpenAPI values from a recorder bound to the HTTP runtime configuration and stores
 * each in the startup context. One is the result of autoSecurityFilterSupplier, called with null.
 * The other is the handler built from the OpenAPI runtime configuration.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;

public class SmallRyeOpenApiProcessor$handler839556836
        implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        Object[] params = $quarkus$createArray();
        deploy_0(context, params);
    }

    public void deploy_0(StartupContext context,
            Object[] params) {
        final OpenApiRecorder openApiRecorder = new OpenApiRecorder(new RuntimeValue<>(Config.HttpConfiguration_2));
        // This is stored before the handler, under a different key. Each value is read back by its
        // own key, so tasks that use them depend on the keys, not on this order.
        context.putValue("proxykey105", openApiRecorder.autoSecurityFilterSupplier(null));
        context.putValue("proxykey107", openApiRecorder.handler(Config.OpenApiRuntimeConfig));
    }

    public Object[] $quarkus$createArray() {
        Object[] objArray = new Object[] {};
        return objArray;
    }
}
