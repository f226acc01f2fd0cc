/*
 * Registers runtime-initialized synthetic beans with ArcRecorder by collecting their values from
 * the shared StartupContext. deploy sets the build step name and passes an empty array to
 * deploy_0. deploy_0 first wraps four stored RuntimeValue objects in suppliers under new keys,
 * then maps each bean-type key string to a context value and hands the map to
 * initRuntimeSupplierBeans. Several entries read values stored by other startup tasks, such as the
 * Vertx instance and event-loop suppliers from VertxCoreProcessor's build step, so those tasks
 * must run before this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, java.lang.Object[] objects) {
        ArcRecorder arcRecorder = new ArcRecorder();
        // Each cast needs the stored value to be a RuntimeValue, or a ClassCastException stops
        // startup. The four suppliers are stored under proxykey271 to 274 before the map below
        // reads them back.
        startupContext.putValue("proxykey271", arcRecorder.createSupplier((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey49")));
        startupContext.putValue("proxykey272", arcRecorder.createSupplier((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey94")));
        startupContext.putValue("proxykey273", arcRecorder.createSupplier((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey95")));
        startupContext.putValue("proxykey274", arcRecorder.createSupplier((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey269")));
        // The HashMap is keyed by bean-type strings, and a repeated key would replace the earlier
        // value. The two EventLoopGroup entries are both kept only because their suffixes differ.
        HashMap hashMap = new HashMap();
        hashMap.put("software_amazon_awssdk_services_dynamodb_DynamoDbClientBuilder_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey274"));
        hashMap.put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey73"));
        hashMap.put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey69"));
        hashMap.put("io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey272"));
        hashMap.put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", startupContext.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args"));
        hashMap.put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", startupContext.getValue("proxykey77"));
        hashMap.put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", startupContext.getValue("proxykey78"));
        hashMap.put("io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey273"));
        hashMap.put("org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey105"));
        hashMap.put("io_quarkus_micrometer_runtime_binder_HttpBinderConfiguration_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey271"));
        hashMap.put("io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey92"));
        hashMap.put("io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", startupContext.getValue("proxykey64"));
        hashMap.put("io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey90"));
        // This call comes after every entry is in place, because the recorder receives the filled
        // map in one call.
        arcRecorder.initRuntimeSupplierBeans(hashMap);
    }

    public java.lang.Object[] $quarkus$createArray() {
        return new java.lang.Object[0];
    }
}
