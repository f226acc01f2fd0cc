/*
 * Sets up OIDC from the OIDC configuration, the TLS configuration and the supplier stored under
 * "proxykey73", the same supplier addDefaultCacheBean uses. The recorder's result is stored under
 * "proxykey92". An earlier task must have stored "proxykey73".
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

public class OidcBuildStep$setup635434700 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("OidcBuildStep.setup");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    OidcRecorder oidcRecorder = new OidcRecorder();
    context.putValue("proxykey92", oidcRecorder.setup(Config.OidcConfig, (Supplier)context.getValue("proxykey73"), Config.TlsConfig));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
