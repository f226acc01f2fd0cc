/*
 * Creates a reactive-route handler by name. A VertxWebRecorder is built from
 * Config.HttpConfiguration_2 wrapped in a RuntimeValue, plus the HTTP build-time configuration. It
 * produces the handler named by the string argument, which is stored under "proxykey280". No
 * earlier context values are read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.web.runtime.VertxWebRecorder;

public class ReactiveRoutesProcessor$addAdditionalRoutes1263278936 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("ReactiveRoutesProcessor.addAdditionalRoutes");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
    HttpBuildTimeConfig buildTimeConfig = Config.HttpBuildTimeConfig;
    VertxWebRecorder vertxWebRecorder = new VertxWebRecorder(new RuntimeValue(httpConfiguration), buildTimeConfig);
    // The handler is identified by a plain string, so a mismatch with the handler's actual name is
    // not caught at compile time.
    context.putValue("proxykey280", vertxWebRecorder.createHandler("org.projectnessie.server.filters.SinglePageAppRoutingFilter_RouteHandler_rerouteUiPaths_4cead3d622a14b73e49f8005a0357f0f4b50145d"));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
