/*
 * Enables HTTP metrics in Micrometer. Both boolean flags are passed as true, along with the HTTP
 * server, HTTP client and Vert.x configurations, and the recorder's result is stored under
 * "proxykey49" for later tasks. No earlier context values are read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.micrometer.runtime.MicrometerRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class HttpBinderProcessor$enableHttpBinders493870921 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("HttpBinderProcessor.enableHttpBinders");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    MicrometerRecorder micrometerRecorder = new MicrometerRecorder();
    context.putValue("proxykey49", micrometerRecorder.configureHttpMetrics(true, true, Config.HttpServerConfig, Config.HttpClientConfig, Config.VertxConfig));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
