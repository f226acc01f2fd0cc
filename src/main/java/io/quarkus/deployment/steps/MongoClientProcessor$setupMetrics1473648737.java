/*
 * Creates a Micrometer connection-pool listener for MongoDB and stores it under "proxykey34".
 * MongoClientProcessor.build reads that key as its only listener, so this task has to run first.
 * Nothing is read from the context here.
 */
package io.quarkus.deployment.steps;

import io.quarkus.mongodb.runtime.MongoClientRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class MongoClientProcessor$setupMetrics1473648737 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("MongoClientProcessor.setupMetrics");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    MongoClientRecorder mongoClientRecorder = new MongoClientRecorder();
    context.putValue("proxykey34", mongoClientRecorder.createMicrometerConnectionPoolListener());
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
