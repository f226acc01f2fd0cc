package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;

/**
 * Builds a table that maps interceptor methods to security checks, then finishes it with create.
 */
public class SecurityProcessor$gatherSecurityChecks364299317
        implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        Object[] params = $quarkus$createArray();
        deploy_0(context, params);
    }

    public void deploy_0(StartupContext context,
            Object[] params) {
        final SecurityCheckRecorder securityCheckRecorder = new SecurityCheckRecorder();
        // Each kind of check is created twice under separate keys, one for the constructor entry
        // and one for the intercept entry of the same interceptor.
        String[] obj = new String[] { "" };
        context.putValue("proxykey110",
                securityCheckRecorder.rolesAllowed(obj));
        context.putValue("proxykey111",
                securityCheckRecorder.rolesAllowed(new String[] { "" }));
        context.putValue("proxykey112", securityCheckRecorder.permitAll());
        context.putValue("proxykey113", securityCheckRecorder.permitAll());
        context.putValue("proxykey114", securityCheckRecorder.authenticated());
        context.putValue("proxykey115", securityCheckRecorder.authenticated());
        context.putValue("proxykey116", securityCheckRecorder.denyAll());
        context.putValue("proxykey117", securityCheckRecorder.denyAll());
        // The builder is stored first because every addMethod call below reads it back from the
        // context by this key.
        context.putValue("proxykey119",
                securityCheckRecorder.newBuilder());
        // Each entry names a class, a method ("<init>" is the constructor), its parameter type
        // names and a check. An empty array means a method with no parameters.
        String[] arObj = new String[] {};
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>",
                arObj,
                (io.quarkus.security.spi.runtime.SecurityCheck) context.getValue("proxykey116"));
        // The parameter type names must match the declared signature exactly for the entry to fit
        // the method.
        String[] arObj0 = new String[] { "javax.interceptor.InvocationContext" };
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept",
                arObj0,
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey117"));
        String[] arObj1 = new String[] {};
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>",
                arObj1,
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey110"));
        String[] arObj2 = new String[] { "javax.interceptor.InvocationContext" };
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept",
                arObj2,
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey111"));
        String[] arObj3 = new String[] {};
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>",
                arObj3,
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey114"));
        String[] arObj4 = new String[] { "javax.interceptor.InvocationContext" };
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept",
                arObj4,
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey115"));
        String[] arObj5 = new String[] {};
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>",
                arObj5,
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey112"));
        String[] arObj6 = new String[] { "javax.interceptor.InvocationContext" };
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept",
                arObj6,
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey113"));
        // Runs last, after all eight entries (four interceptors, two methods each) have been added
        // to the builder.
        securityCheckRecorder.create((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey119"));
    }

    public Object[] $quarkus$createArray() {
        Object[] objArray = new Object[] {};
        return objArray;
    }
}
