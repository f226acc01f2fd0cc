/*
 * Registers security checks for the constructor and intercept method of the four security
 * interceptors (DenyAll, RolesAllowed, Authenticated, PermitAll), then builds the result. deploy_0
 * first creates eight check objects, two of each kind, and a builder, and stores each in the
 * startup context under its own key. It then reads them back to call addMethod eight times, one
 * call per method, and finally calls create on the builder. The order matters: every check and the
 * builder must be stored before addMethod reads them, and create must come last.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;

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
        // One recorder instance creates all checks and the builder, so they come from the same
        // source.
        final SecurityCheckRecorder securityCheckRecorder = new SecurityCheckRecorder();
        // Keys 110 and 111 hold separate rolesAllowed checks with the same argument. 110 goes to
        // the RolesAllowed constructor and 111 to its intercept method.
        context.putValue("proxykey110",
                securityCheckRecorder.rolesAllowed(new String[] { "" }));
        context.putValue("proxykey111",
                securityCheckRecorder.rolesAllowed(new String[] { "" }));
        // Key 112 goes to PermitAllInterceptor's constructor and key 113 to its intercept method.
        context.putValue("proxykey112", securityCheckRecorder.permitAll());
        context.putValue("proxykey113", securityCheckRecorder.permitAll());
        // Key 114 goes to AuthenticatedInterceptor's constructor and key 115 to its intercept
        // method.
        context.putValue("proxykey114", securityCheckRecorder.authenticated());
        context.putValue("proxykey115", securityCheckRecorder.authenticated());
        // Key 116 goes to DenyAllInterceptor's constructor and key 117 to its intercept method.
        context.putValue("proxykey116", securityCheckRecorder.denyAll());
        context.putValue("proxykey117", securityCheckRecorder.denyAll());
        // The builder is stored in the context and each addMethod call below reads it back, so
        // every registration lands in this one builder.
        context.putValue("proxykey119",
                securityCheckRecorder.newBuilder());
        // A method is identified by class name, method name and parameter type names. "<init>" is
        // the JVM name for a constructor, and the empty array means the constructor takes no
        // arguments.
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>",
                new String[] {},
                (io.quarkus.security.spi.runtime.SecurityCheck) context.getValue("proxykey116"));
        // The intercept entries name the one parameter type, javax.interceptor.InvocationContext.
        // Together with the constructor entry, this makes two registrations per interceptor class.
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept",
                new String[] { "javax.interceptor.InvocationContext" },
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey117"));
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>",
                new String[] {},
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey110"));
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept",
                new String[] { "javax.interceptor.InvocationContext" },
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey111"));
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>",
                new String[] {},
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey114"));
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept",
                new String[] { "javax.interceptor.InvocationContext" },
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey115"));
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>",
                new String[] {},
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey112"));
        securityCheckRecorder.addMethod((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey119"),
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept",
                new String[] { "javax.interceptor.InvocationContext" },
                (io.quarkus.security.spi.runtime.SecurityCheck) context
                        .getValue("proxykey113"));
        // create runs after all eight addMethod calls. A registration made after this line would
        // not be part of what create builds from the builder.
        securityCheckRecorder.create((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey119"));
    }

    public Object[] $quarkus$createArray() {
        Object[] objArray = new Object[] {};
        return objArray;
    }
}
