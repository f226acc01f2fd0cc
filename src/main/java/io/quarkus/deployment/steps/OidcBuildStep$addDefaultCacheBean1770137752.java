/*
 * Registers the default OIDC token cache. OidcRecorder.setupTokenCache receives the OIDC
 * configuration and the supplier stored under "proxykey73", and its result is stored under
 * "proxykey90". OidcBuildStep.setup also reads that supplier, so whichever task stores
 * "proxykey73" must run before both.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

public class OidcBuildStep$addDefaultCacheBean1770137752 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("OidcBuildStep.addDefaultCacheBean");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    OidcRecorder oidcRecorder = new OidcRecorder();
    context.putValue("proxykey90", oidcRecorder.setupTokenCache(Config.OidcConfig, (Supplier)context.getValue("proxykey73")));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
