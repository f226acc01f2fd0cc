/*
 * Lists the exact request paths of the packaged static resources and starts the static resource
 * handling with that set. The recorder is bound to both the HTTP runtime configuration and the
 * HTTP build-time configuration. deploy_0 fills a set of paths, passes it to start, and stores the
 * result in the startup context for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.HashSet;

public class StaticResourcesProcessor$runtimeInit734215666
        implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        Object[] params = $quarkus$createArray();
        deploy_0(context, params);
    }

    public void deploy_0(StartupContext context,
            Object[] params) {
        // This recorder takes the build-time HTTP configuration as well as the runtime one.
        StaticResourcesRecorder staticResourcesRecorder = new StaticResourcesRecorder(new RuntimeValue<>(Config.HttpConfiguration_2),
                Config.HttpBuildTimeConfig);
        // A HashSet keeps no order and drops duplicates, so the add order below does not matter.
        // Listing the same path twice would still leave one entry. The 48 paths added are all
        // distinct.
        HashSet hashSet = new HashSet();
        hashSet.add("/openapi-ui/swagger-ui-bundle.js");
        hashSet.add("/openapi-ui/theme-monokai.css");
        hashSet.add("/openapi-ui/swagger-ui-bundle.js.map");
        hashSet.add("/logo.svg");
        hashSet.add("/openapi-ui/logo.png");
        hashSet.add("/openapi-ui/style.css");
        hashSet.add("/openapi-ui/theme-muted.css");
        hashSet.add("/iceberg.png");
        hashSet.add("/logo512.png");
        hashSet.add("/openapi-ui/theme-material.css");
        hashSet.add("/manifest.json");
        hashSet.add("/spinner.gif");
        hashSet.add("/openapi-ui/swagger-ui-standalone-preset.js");
        hashSet.add("/template/index.html");
        hashSet.add("/static/js/main.ede38967.js.LICENSE.txt");
        hashSet.add("/health-ui/favicon.ico");
        hashSet.add("/openapi-ui/swagger-ui.css");
        hashSet.add("/asset-manifest.json");
        hashSet.add("/openapi-ui/index.html");
        // Directory paths such as "/health-ui/", "/openapi-ui/", "/template/" and "/" are listed
        // as their own entries, next to their index.html files.
        hashSet.add("/health-ui/");
        hashSet.add("/health-ui/index.html");
        hashSet.add("/favicon.ico");
        hashSet.add("/logo192.png");
        hashSet.add("/static/css/main.3d9a3219.css");
        hashSet.add("/health-ui/settings.png");
        hashSet.add("/health-ui/logo.png");
        hashSet.add("/openapi-ui/theme-feeling-blue.css");
        hashSet.add("/openapi-ui/swagger-ui.css.map");
        hashSet.add("/delta.png");
        hashSet.add("/health-ui/healthui.js");
        hashSet.add("/health-ui/bootstrap.min.css");
        hashSet.add("/openapi-ui/");
        hashSet.add("/");
        hashSet.add("/openapi-ui/theme-newspaper.css");
        hashSet.add("/health-ui/jquery.min.js");
        hashSet.add("/openapi-ui/theme-outline.css");
        hashSet.add("/openapi-ui/oauth2-redirect.html");
        hashSet.add("/openapi-ui/favicon.ico");
        hashSet.add("/health-ui/style.css");
        hashSet.add("/openapi-ui/swagger-ui-standalone-preset.js.map");
        hashSet.add("/health-ui/refresh.png");
        hashSet.add("/index.html");
        hashSet.add("/robots.txt");
        hashSet.add("/health-ui/bootstrap.min.js");
        hashSet.add("/template/");
        hashSet.add("/static/js/main.ede38967.js");
        hashSet.add("/openapi-ui/theme-flattop.css");
        hashSet.add("/branchIcon.svg");
        // start receives the full set in one call, so every add must come before this line. Its
        // result is stored under a key for later tasks.
        context.putValue("proxykey298",
                staticResourcesRecorder.start(hashSet));
    }

    public Object[] $quarkus$createArray() {
        Object[] objArray = new Object[] {};
        return objArray;
    }
}
