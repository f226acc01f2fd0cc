/*
 * Sets up the HTTP security handlers. An HttpSecurityRecorder built from an empty RuntimeValue and
 * the HTTP build-time configuration produces the authentication-mechanism handler, stored under
 * "proxykey54", and the permission-check handler, stored under "proxykey55".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

public class HttpSecurityProcessor$setupAuthenticationMechanisms1840628556 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    HttpBuildTimeConfig buildTimeConfig = Config.HttpBuildTimeConfig;
    // The RuntimeValue is constructed with no content, so the build-time configuration is the only
    // configuration passed into the recorder.
    HttpSecurityRecorder httpSecurityRecorder = new HttpSecurityRecorder(new RuntimeValue(), buildTimeConfig);
    context.putValue("proxykey54", httpSecurityRecorder.authenticationMechanismHandler(true));
    context.putValue("proxykey55", httpSecurityRecorder.permissionCheckHandler());
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
