/*
 * Stores Prometheus endpoint routes and handlers in the StartupContext. One PrometheusRecorder
 * supplies all eight values in this order: route and handler twice, then fallback route and
 * fallback handler twice. Each value gets its own key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.micrometer.runtime.export.PrometheusRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class PrometheusRegistryProcessor$createPrometheusRoute1588723462 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("PrometheusRegistryProcessor.createPrometheusRoute");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    PrometheusRecorder prometheusRecorder = new PrometheusRecorder();
    context.putValue("proxykey71", prometheusRecorder.route());
    context.putValue("proxykey76", prometheusRecorder.getHandler());
    // route and getHandler are called again here rather than reusing the values already stored
    // under "proxykey71" and "proxykey76". These results are kept under their own keys.
    context.putValue("proxykey82", prometheusRecorder.route());
    context.putValue("proxykey83", prometheusRecorder.getHandler());
    context.putValue("proxykey84", prometheusRecorder.fallbackRoute());
    context.putValue("proxykey86", prometheusRecorder.getFallbackHandler());
    context.putValue("proxykey87", prometheusRecorder.fallbackRoute());
    context.putValue("proxykey88", prometheusRecorder.getFallbackHandler());
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
