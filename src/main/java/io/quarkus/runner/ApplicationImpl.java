/*
 * Starts the program in two phases that share one StartupContext: the static initializer, which
 * runs once when the class loads, and doStart at launch. That context is the only channel between
 * steps. A value stored here under a key such as proxykey62 is what a later task reads, so the key
 * strings on both sides must stay equal. doStop closes the same context.
 */
package io.quarkus.runner;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.agroal.runtime.DataSourceSupport;
import io.quarkus.arc.Arc;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.datasource.common.runtime.DataSourceUtil;
import io.quarkus.deployment.steps.*;
import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.micrometer.prometheus.PrometheusMeterRegistry;
import io.quarkus.micrometer.runtime.MicrometerRecorder;
import io.quarkus.micrometer.runtime.binder.vertx.VertxMeterBinderRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.http.runtime.security.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import org.jboss.threads.ContextHandler;

import org.projectnessie.services.store.VersionStore;

/**
 * The application: its static initializer runs the static-init startup tasks, {@link #doStart}
 * the runtime ones, each after the tasks that put the keys it reads. The values that no task puts
 * are put here, through the recorders that the build would have called.
 */
public class ApplicationImpl extends Application {

    /**
     * Static so that doStart and doStop see the context and values the static initializer filled.
     */
    static StartupContext STARTUP_CONTEXT;

    static {
        // Set before anything logs, because java.util.logging reads this property when its
        // LogManager is first initialized.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        Timing.staticInitStarted(false);
        StartupContext context = new StartupContext();
        STARTUP_CONTEXT = context;
        ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        HibernateValidatorRecorder validatorRecorder = new HibernateValidatorRecorder();
        // These keys are stored before any task runs, so the tasks below that read them find them
        // present.
        context.putValue("proxykey27", validatorRecorder.resteasyConfigSupportSupplier(true));
        context.putValue("proxykey248", validatorRecorder.initializeValidatorFactory(Set.of(), Set.of(), false, false,
                shutdown, Config.LocalesBuildTimeConfig, Config.HibernateValidatorBuildTimeConfig));
        // The one JDBC driver of this build resolves the default datasource's kind.
        context.putValue("proxykey39", new AgroalRecorder().dataSourceSupportSupplier(new DataSourceSupport(false, false,
                Map.of(DataSourceUtil.DEFAULT_DATASOURCE_NAME, new DataSourceSupport.Entry(
                        DataSourceUtil.DEFAULT_DATASOURCE_NAME, "postgresql", "org.postgresql.Driver", true)))));
        // proxykey284 must be in the context by the end of this batch, because it is read right
        // after as the BeanContainer.
        run(context, new DataSourcesExcludedFromHealthChecksProcessor$produceBean674002890(),
                new MongoClientProcessor$setupMetrics1473648737(),
                new MongoClientProcessor$build872006160(),
                new SyntheticBeansProcessor$initStatic1190120725(),
                new ArcProcessor$generateResources1337887788());
        // The HTTP permission policies, which the build passes as a bean container listener.
        Map<String, Supplier<HttpSecurityPolicy>> policies = new HashMap<>(Map.of(
                "permit", new SupplierImpl<>(new PermitSecurityPolicy()),
                "deny", new SupplierImpl<>(new DenySecurityPolicy()),
                "authenticated", new SupplierImpl<>(new AuthenticatedHttpSecurityPolicy())));
        // The HashMap copy is needed because Map.of is immutable. One roles-allowed policy is
        // added per configured role policy. A role policy named permit, deny or authenticated
        // replaces the built-in one, since put overwrites.
        Config.HttpBuildTimeConfig.auth.rolePolicy.forEach((name, policy) -> policies.put(name,
                new SupplierImpl<>(new RolesAllowedHttpSecurityPolicy(policy.rolesAllowed))));
        // Calls the listener's created step directly with the container from the context, so
        // permissions are in place before the second batch runs.
        new HttpSecurityRecorder(null, Config.HttpBuildTimeConfig).initPermissions(Config.HttpBuildTimeConfig, policies)
                .created((BeanContainer) context.getValue("proxykey284"));
        run(context, new ResteasyCommonProcessor$setupResteasyInjection131820800(),
                new ResteasyStandaloneBuildStep$staticInit345281060(),
                new SecurityProcessor$gatherSecurityChecks364299317(),
                new VertxBinderProcessor$build1514299033());
    }

    public ApplicationImpl() {
        super(false);
    }

    /**
     * Runs tasks strictly in the given order on the calling thread; an exception from one stops
     * the rest.
     */
    private static void run(StartupContext context, StartupTask... tasks) {
        for (StartupTask task : tasks) {
            task.deploy(context);
        }
    }

    @Override
    protected void doStart(String[] args) {
        StartupContext context = STARTUP_CONTEXT;
        // Stored before any runtime task runs, so every task can read the arguments.
        context.setCommandLineArguments(args);
        ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        // Runs before logging setup, which reads proxykey67 as a RuntimeValue. List.of rejects
        // null, so a missing value fails here.
        run(context, new SentryProcessor$addSentryLogHandler1613402751());
        new LoggingSetupRecorder(new RuntimeValue<>(Config.ConsoleRuntimeConfig)).initializeLogging(Config.LogConfig,
                Config.LogBuildTimeConfig, Map.of(), false, new RuntimeValue<>(Optional.empty()),
                List.of((RuntimeValue) context.getValue("proxykey67")), List.of(), List.of(), List.of(),
                new RuntimeValue<>(Optional.empty()), LaunchMode.NORMAL);
        VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder();
        // The executor setup reads the handler from proxykey32, so the handler is stored first.
        // The executor then goes to proxykey62 and the event-loop count to proxykey44, all ahead
        // of the Vert.x tasks.
        context.putValue("proxykey32", vertxCoreRecorder.executionContextHandler());
        context.putValue("proxykey62", new ExecutorRecorder(Config.ThreadPoolConfig).setupRunTime(shutdown,
                LaunchMode.NORMAL, vertxCoreRecorder.createThreadFactory(LaunchMode.NORMAL),
                (ContextHandler<Object>) context.getValue("proxykey32")));
        context.putValue("proxykey44", vertxCoreRecorder.calculateEventLoopThreads(Config.VertxConfiguration));
        new BlockingOperationRecorder().control(List.of(vertxCoreRecorder.detector()));
        run(context, new MutinyProcessor$runtimeInit866247078(),
                new VertxCoreProcessor$build1776260624(),
                new VertxProcessor$build609260703(),
                new HttpBinderProcessor$enableHttpBinders493870921(),
                new DynamodbProcessor$setupUrlConnectionSyncTransport610402841(),
                new DynamodbProcessor$createClientBuilders1360704104(),
                new VertxHttpProcessor$preinitializeRouter1141331088());
        // Wraps the executor stored under proxykey62, so this must follow setupRunTime.
        context.putValue("proxykey69", new SmallRyeContextPropagationRecorder()
                .initializeManagedExecutor((ExecutorService) context.getValue("proxykey62")));
        // Supplies only the default datasource, matching the single entry registered during static
        // init.
        context.putValue("proxykey64", new AgroalRecorder().agroalDataSourceSupplier(
                DataSourceUtil.DEFAULT_DATASOURCE_NAME, Config.DataSourcesRuntimeConfig));
        // Synthetic runtime init comes after every value stored above, so its suppliers find their
        // inputs.
        run(context, new OidcBuildStep$addDefaultCacheBean1770137752(),
                new OidcBuildStep$setup635434700(),
                new SmallRyeOpenApiProcessor$handler839556836(),
                new SwaggerUiProcessor$registerSwaggerUiHandler1166208104(),
                new PrometheusRegistryProcessor$createPrometheusRoute1588723462(),
                new SyntheticBeansProcessor$initRuntime975230615(),
                new ResteasyStandaloneBuildStep$boot1866225954());
        new VertxMeterBinderRecorder().configureBinderAdapter();
        MicrometerRecorder micrometerRecorder = new MicrometerRecorder();
        micrometerRecorder.createRootRegistry(Config.MicrometerConfig, "/q", "/");
        // Only the Prometheus registry class is configured.
        micrometerRecorder.configureRegistries(Config.MicrometerConfig, Set.of(PrometheusMeterRegistry.class), shutdown);
        new SmallRyeHealthRecorder().processSmallRyeHealthRuntimeConfiguration(Config.SmallRyeHealthRuntimeConfig);
        run(context,
                new VertxHttpProcessor$bodyHandler1176441513(),
                new VertxHttpProcessor$cors1355075351(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms1840628556(),
                new ReactiveRoutesProcessor$addAdditionalRoutes1263278936(),
                new StaticResourcesProcessor$runtimeInit734215666());
        // The store creates its tables and its default branch at start, not on the first request.
        Arc.container().instance(VersionStore.class).get();
        // Initializes the router, then finalizes it, after every task above that adds routes or
        // handlers.
        run(context, new VertxHttpProcessor$initializeRouter1092737031(),
                new VertxHttpProcessor$finalizeRouter1136011590());
        // Reads the shutdown listener from proxykey300; List.of throws if it is missing.
        new ShutdownRecorder(Config.ShutdownConfig)
                .setListeners(List.of((ShutdownListener) context.getValue("proxykey300")));
        // The socket opens last, so requests arrive only after routes, security and the store are
        // ready.
        run(context, new VertxHttpProcessor$openSocket1866188241());
        // The name shown comes from getName.
        Timing.printStartupTime(getName(), "1.0-SNAPSHOT", "2.11.3.Final", "agroal, amazon-dynamodb, cdi, "
                + "hibernate-validator, jdbc-postgresql, logging-sentry, micrometer-registry-prometheus, mongodb-client, "
                + "oidc, reactive-routes, resteasy-jackson, security, smallrye-health, smallrye-openapi, "
                + "smallrye-opentracing, swagger-ui, vertx", "prod", false, false);
    }

    @Override
    protected void doStop() {
        // Closes the same context the static initializer created, which both phases used.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "api-server";
    }
}
