/*
 * Sets up RESTEasy injection. ResteasyInjectorFactoryRecorder.setup is called with no arguments,
 * and its result is stored under "proxykey287". This task reads no context values, so it depends
 * on no earlier task, but later readers of "proxykey287" depend on it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.common.runtime.ResteasyInjectorFactoryRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ResteasyCommonProcessor$setupResteasyInjection131820800 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("ResteasyCommonProcessor.setupResteasyInjection");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    ResteasyInjectorFactoryRecorder resteasyInjectorFactoryRecorder = new ResteasyInjectorFactoryRecorder();
    context.putValue("proxykey287", resteasyInjectorFactoryRecorder.setup());
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
