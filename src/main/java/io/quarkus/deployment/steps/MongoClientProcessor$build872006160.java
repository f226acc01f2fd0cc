package io.quarkus.deployment.steps;

import io.quarkus.mongodb.runtime.MongoClientRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
    // No codec identifiers are registered, so an empty list is passed.
    ArrayList codecIdentifiers_0 = new ArrayList();
    // Holds the one listener from "proxykey34", which the metrics setup task stores, so that task
    // must run first.
    ArrayList listeners_1 = new ArrayList(1);
    ((Collection)listeners_1).add(context.getValue("proxykey34"));
    context.putValue("proxykey103", mongoClientRecorder.mongoClientSupportSupplier((List)codecIdentifiers_0, (List)listeners_1, false));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
