/*
 * Prepares the URL-connection HTTP transport for the synchronous DynamoDB client. The sync
 * configuration from the DynamoDB config is stored under "proxykey257" and read straight back into
 * configureSync, together with the service name "dynamodb". The resulting transport is stored
 * under "proxykey263", the key createClientBuilders reads to create its sync builder, so this task
 * must run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.amazon.common.runtime.AmazonClientUrlConnectionTransportRecorder;
import io.quarkus.amazon.dynamodb.runtime.DynamodbRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class DynamodbProcessor$setupUrlConnectionSyncTransport610402841 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("DynamodbProcessor.setupUrlConnectionSyncTransport");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    AmazonClientUrlConnectionTransportRecorder amazonClientUrlConnectionTransportRecorder = new AmazonClientUrlConnectionTransportRecorder();
    DynamodbRecorder dynamodbRecorder = new DynamodbRecorder(Config.DynamodbConfig);
    context.putValue("proxykey257", dynamodbRecorder.getSyncConfig());
    context.putValue("proxykey263", amazonClientUrlConnectionTransportRecorder.configureSync("dynamodb", (RuntimeValue)context.getValue("proxykey257")));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
