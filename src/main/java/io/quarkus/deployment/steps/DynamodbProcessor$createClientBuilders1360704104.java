/*
 * Builds the synchronous DynamoDB client builder and applies the common Amazon client settings to
 * it. The AWS and SDK configurations from the DynamoDB config go under "proxykey266" and
 * "proxykey267". The sync builder is created from the transport under "proxykey263", and all three
 * feed AmazonClientRecorder.configure, whose result is stored under "proxykey269". Because
 * setupUrlConnectionSyncTransport stores "proxykey263", that task must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.amazon.common.runtime.AmazonClientRecorder;
import io.quarkus.amazon.common.runtime.SdkBuildTimeConfig;
import io.quarkus.amazon.dynamodb.runtime.DynamodbRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.Optional;

public class DynamodbProcessor$createClientBuilders1360704104 implements StartupTask
{

  
  public  void deploy(StartupContext context)
  {
    context.setCurrentBuildStepName("DynamodbProcessor.createClientBuilders");
    deploy_0(context, $quarkus$createArray());
  }
  
  public  void deploy_0(StartupContext context, Object[] args)
  {
    AmazonClientRecorder amazonClientRecorder = new AmazonClientRecorder();
    DynamodbRecorder dynamodbRecorder = new DynamodbRecorder(Config.DynamodbConfig);
    context.putValue("proxykey266", dynamodbRecorder.getAwsConfig());
    context.putValue("proxykey267", dynamodbRecorder.getSdkConfig());
    context.putValue("proxykey268", dynamodbRecorder.createSyncBuilder((RuntimeValue)context.getValue("proxykey263")));
    SdkBuildTimeConfig buildConfig = new SdkBuildTimeConfig();
    // No client interceptors are configured, and the empty Optional is set explicitly on the new
    // build config.
    buildConfig.interceptors = Optional.empty();
    context.putValue("proxykey269", amazonClientRecorder.configure((RuntimeValue)context.getValue("proxykey268"), (RuntimeValue)context.getValue("proxykey266"), (RuntimeValue)context.getValue("proxykey267"), buildConfig, "dynamodb"));
  }

  public  Object[] $quarkus$createArray()
  {
    return new Object[0];
  }

}
