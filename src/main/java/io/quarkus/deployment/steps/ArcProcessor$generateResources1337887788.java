/*
 * Starts the dependency-injection container. ArcRecorder creates it with the shared
 * ShutdownContext and stores it under "proxykey282". That value is read straight back to build a
 * bean container, which is stored under "proxykey284".
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;

public class ArcProcessor$generateResources1337887788 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("ArcProcessor.generateResources");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    try
    {
      ArcRecorder arcRecorder = new ArcRecorder();
      context.putValue("proxykey282", arcRecorder.initContainer((ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"), null));
      ArrayList initHandles = new ArrayList(1);
      // The list holds exactly one init handle, taken from "proxykey248", which an earlier task
      // must have stored.
      initHandles.add(context.getValue("proxykey248"));
      context.putValue("proxykey284", arcRecorder.initBeanContainer((ArcContainer)context.getValue("proxykey282"), initHandles));
    }
    catch (Throwable t)
    {
      // Any failure, checked or unchecked, is rethrown unchanged rather than wrapped.
      rethrow$(t);
    }
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T
  {
    throw (T)x;
  }

}
