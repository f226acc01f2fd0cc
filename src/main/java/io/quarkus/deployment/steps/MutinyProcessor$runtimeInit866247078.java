/*
 * Configures the Mutiny runtime from three StartupContext values: the executor service under
 * "proxykey62", the shared ShutdownContext, and the context handler under "proxykey32". Nothing is
 * stored back, so the whole effect lies in configureMutinyInfrastructure. Both keyed values must
 * have been stored by earlier tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.mutiny.runtime.MutinyInfrastructure;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

import org.jboss.threads.ContextHandler;

public class MutinyProcessor$runtimeInit866247078 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("MutinyProcessor.runtimeInit");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    MutinyInfrastructure mutinyInfrastructure = new MutinyInfrastructure();
    mutinyInfrastructure.configureMutinyInfrastructure((ExecutorService)context.getValue("proxykey62"), (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"), (ContextHandler)context.getValue("proxykey32"));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
