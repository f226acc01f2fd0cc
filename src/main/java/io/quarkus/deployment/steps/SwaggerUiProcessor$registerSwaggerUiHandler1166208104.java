/*
 * Creates the Swagger UI request handler from a single static web root and stores it in the
 * startup context. deploy_0 builds one StaticWebRootConfiguration that points at the packaged
 * Swagger UI resources. It passes that configuration, the same resource path, the mount path
 * "/q/swagger-ui", the Swagger UI runtime configuration and the shared shutdown context to the
 * recorder.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.swaggerui.runtime.SwaggerUiRecorder;
import io.quarkus.vertx.http.runtime.devmode.FileSystemStaticHandler;

import java.util.ArrayList;

public class SwaggerUiProcessor$registerSwaggerUiHandler1166208104
        implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SwaggerUiProcessor.registerSwaggerUiHandler");
        Object[] params = $quarkus$createArray();
        deploy_0(context, params);
    }

    public void deploy_0(StartupContext context,
            Object[] params) {
        final SwaggerUiRecorder swaggerUiRecorder = new SwaggerUiRecorder();
        // Capacity 1 matches the single web root configuration added below.
        ArrayList webRootConfigurations = new ArrayList(1);
        FileSystemStaticHandler.StaticWebRootConfiguration staticWebRootConfiguration = new FileSystemStaticHandler.StaticWebRootConfiguration();
        staticWebRootConfiguration
                .setFileSystem("META-INF/io.smallrye_smallrye-open-api-ui__jar/META-INF/resources/openapi-ui");
        staticWebRootConfiguration.setWebRoot("");
        webRootConfigurations.add(staticWebRootConfiguration);
        // The first argument repeats the file system path of the web root configuration, and the
        // handler is mounted at "/q/swagger-ui". The shutdown context must already be in the
        // startup context before this task runs.
        context.putValue("proxykey100",
                swaggerUiRecorder.handler("META-INF/io.smallrye_smallrye-open-api-ui__jar/META-INF/resources/openapi-ui",
                        "/q/swagger-ui", webRootConfigurations,
                        Config.SwaggerUiRuntimeConfig_2,
                        (io.quarkus.runtime.ShutdownContext) context
                                .getValue("io.quarkus.runtime.ShutdownContext")));
    }

    public Object[] $quarkus$createArray() {
        Object[] objArray = new Object[] {};
        return objArray;
    }
}
