/*
 * Records health-check support for data sources. A new DataSourcesHealthSupportRecorder turns the
 * data-source build-time configuration into a value stored under "proxykey23" in the
 * StartupContext, where later tasks can read it. It reads no earlier context values, so it only
 * needs the static configuration to be available.
 */
package io.quarkus.deployment.steps;

import io.quarkus.datasource.runtime.DataSourcesHealthSupportRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class DataSourcesExcludedFromHealthChecksProcessor$produceBean674002890 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("DataSourcesExcludedFromHealthChecksProcessor.produceBean");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    DataSourcesHealthSupportRecorder dataSourcesHealthSupportRecorder = new DataSourcesHealthSupportRecorder();
    context.putValue("proxykey23", dataSourcesHealthSupportRecorder.configureDataSourcesHealthSupport(Config.DataSourcesBuildTimeConfig));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
