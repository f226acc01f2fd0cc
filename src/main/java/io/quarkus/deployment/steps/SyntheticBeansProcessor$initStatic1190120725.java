/*
 * Registers static-init synthetic beans through ArcRecorder, along the same path as the runtime
 * step. deploy sets the step name, and deploy_0 turns one stored RuntimeValue into a supplier,
 * collects four bean values from the StartupContext into a map keyed by bean-type strings and
 * passes it to initStaticSupplierBeans. The values under proxykey103, 27, 39 and 23 must already
 * have been stored by earlier tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, java.lang.Object[] objects) {
        ArcRecorder arcRecorder = new ArcRecorder();
        // This must precede the map entry that reads proxykey276 back. The other three values are
        // taken from the context as stored.
        startupContext.putValue("proxykey276", arcRecorder.createSupplier((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey23")));
        HashMap hashMap = new HashMap();
        hashMap.put("io_quarkus_mongodb_runtime_MongoClientSupport_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey103"));
        hashMap.put("io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey27"));
        hashMap.put("io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey39"));
        hashMap.put("io_quarkus_datasource_runtime_DataSourcesHealthSupport_97d170e1550eee4afc0af065b78cda302a97674c", startupContext.getValue("proxykey276"));
        // The map is handed over whole, so all four puts must come before this call.
        arcRecorder.initStaticSupplierBeans(hashMap);
    }

    public java.lang.Object[] $quarkus$createArray() {
        return new java.lang.Object[0];
    }
}
