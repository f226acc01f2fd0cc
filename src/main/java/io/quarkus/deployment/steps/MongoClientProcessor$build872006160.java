/*
 * Creates the MongoDB client support supplier from an empty codec list, a listener list and the
 * flag false, and stores it under "proxykey103".
 */
package io.quarkus.deployment.steps;

import io.quarkus.mongodb.runtime.MongoClientRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;

public class MongoClientProcessor$build872006160 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("MongoClientProcessor.build");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    MongoClientRecorder mongoClientRecorder = new MongoClientRecorder();
    ArrayList codecIdentifiers = new ArrayList();
    ArrayList listeners = new ArrayList(1);
    // The only listener is the Micrometer connection-pool listener that setupMetrics stores under
    // "proxykey34", so that task must run before this one.
    listeners.add(context.getValue("proxykey34"));
    context.putValue("proxykey103", mongoClientRecorder.mongoClientSupportSupplier(codecIdentifiers, listeners, false));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
