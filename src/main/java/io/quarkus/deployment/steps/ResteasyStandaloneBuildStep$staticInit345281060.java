/*
 * Describes the whole JAX-RS deployment at static init and passes it to the recorder under the
 * root path "/api/v1". deploy records the step name and calls deploy_0. deploy_0 fills a
 * QuarkusResteasyDeployment with explicit values, mostly class names as strings and fresh empty
 * collections, and ends with a single staticInit call. Nothing is stored in the startup context
 * here, so the recorder holds all state from this step.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.resteasy.server.common.runtime.QuarkusResteasyDeployment;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class ResteasyStandaloneBuildStep$staticInit345281060
        implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        Object[] params = $quarkus$createArray();
        deploy_0(context, params);
    }

    public void deploy_0(StartupContext context,
            Object[] params) {
        // The RuntimeValue is created empty, unlike the boot step, which wraps the HTTP
        // configuration.
        final ResteasyStandaloneRecorder resteasyStandaloneRecorder = new ResteasyStandaloneRecorder(new RuntimeValue<>());
        // Every collection property gets its own new empty container, so no list or map is shared
        // between two properties of the deployment.
        QuarkusResteasyDeployment resteasyDeployment = new QuarkusResteasyDeployment();
        resteasyDeployment.setLanguageExtensions(new HashMap<>());
        resteasyDeployment.setResourceClasses(new ArrayList<>());
        resteasyDeployment
                .setConstructedDefaultContextObjects(new HashMap<>());
        // The boolean switches are all off here, except addCharset further down.
        resteasyDeployment.setWiderRequestMatching(false);
        resteasyDeployment.setDefaultContextObjects(new HashMap<>());
        resteasyDeployment.setDeploymentSensitiveFactoryEnabled(false);
        // Built-in provider registration is off. The built-in RESTEasy providers this deployment
        // uses are therefore named one by one in the provider list below.
        resteasyDeployment.setRegisterBuiltin(false);
        resteasyDeployment.setResourceFactories(new ArrayList<>());
        resteasyDeployment.setUseContainerFormParams(false);
        // Resources are supplied as class names in the scanned list, not as instances. The list
        // capacity of 6 matches the six names added.
        ArrayList arrayList0 = new ArrayList(6);
        arrayList0.add("org.projectnessie.services.rest.RestRefLogResource");
        arrayList0.add("org.projectnessie.services.rest.RestNamespaceResource");
        arrayList0.add("org.projectnessie.services.rest.RestDiffResource");
        arrayList0.add("org.projectnessie.services.rest.RestTreeResource");
        arrayList0.add("org.projectnessie.services.rest.RestContentResource");
        arrayList0.add("org.projectnessie.services.rest.RestConfigResource");
        // resourceClasses and actualResourceClasses stay empty, so these six scanned names are the
        // only resource classes this deployment receives.
        resteasyDeployment.setScannedResourceClasses(arrayList0);
        resteasyDeployment.setActualResourceClasses(new ArrayList<>());
        resteasyDeployment.setJndiResources(new ArrayList<>());
        // The async job service has a pool size, a result limit, a base path and a max wait, but
        // setAsyncJobServiceEnabled(false) below turns the service off, so these values are only
        // configured.
        resteasyDeployment.setAsyncJobServiceMaxJobResults(100);
        resteasyDeployment.setAsyncJobServiceThreadPoolSize(100);
        resteasyDeployment.setAsyncJobServiceBasePath("/asynch/jobs");
        resteasyDeployment
                .setScannedResourceClassesWithBuilder(new HashMap<>());
        resteasyDeployment.setAsyncJobServiceEnabled(false);
        // addCharset is the one flag switched on in this block.
        resteasyDeployment.setAddCharset(true);
        // Capacity 50 matches the 50 provider class names added below. The list mixes exception
        // mappers, filters, interceptors, features, message body readers and writers, and param
        // converter providers, all given as names.
        ArrayList arrayList1 = new ArrayList(50);
        arrayList1.add("io.quarkus.hibernate.validator.runtime.jaxrs.ResteasyViolationExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.interceptors.AcceptEncodingGZIPFilter");
        arrayList1.add("org.projectnessie.services.rest.ConstraintViolationExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.providers.jackson.ResteasyJackson2Provider");
        arrayList1
                .add("io.quarkus.smallrye.opentracing.runtime.QuarkusSmallRyeTracingStandaloneVertxDynamicFeature");
        arrayList1.add("io.quarkus.micrometer.runtime.binder.RestClientMetricsFilter");
        arrayList1.add("io.quarkus.smallrye.opentracing.runtime.QuarkusSmallRyeTracingDynamicFeature");
        arrayList1.add("io.quarkus.resteasy.common.runtime.jackson.QuarkusJacksonSerializer");
        arrayList1.add("io.quarkus.resteasy.runtime.vertx.JsonArrayReader");
        arrayList1.add("org.projectnessie.services.rest.ValidationExceptionMapper");
        arrayList1.add("io.quarkus.resteasy.runtime.CompositeExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.providers.MultiValuedParamConverterProvider");
        arrayList1.add("io.quarkus.resteasy.runtime.SecurityContextFilter");
        arrayList1.add("org.jboss.resteasy.plugins.providers.StringTextStar");
        arrayList1.add("org.projectnessie.services.rest.NessieJaxRsJsonMappingExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.providers.ReaderProvider");
        arrayList1.add("org.projectnessie.services.rest.NessieJaxRsJsonParseExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.providers.DataSourceProvider");
        arrayList1.add("org.jboss.resteasy.plugins.providers.FileRangeWriter");
        arrayList1.add("org.projectnessie.services.rest.ContentKeyParamConverterProvider");
        arrayList1.add("org.jboss.resteasy.plugins.interceptors.GZIPDecodingInterceptor");
        arrayList1.add("org.projectnessie.services.rest.NamespaceParamConverterProvider");
        arrayList1
                .add("io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver");
        arrayList1.add("io.quarkus.resteasy.runtime.vertx.JsonObjectWriter");
        arrayList1.add("org.jboss.resteasy.plugins.providers.ReactiveStreamProvider");
        arrayList1.add("org.jboss.resteasy.plugins.interceptors.CacheControlFeature");
        arrayList1.add("org.jboss.resteasy.plugins.interceptors.ServerContentEncodingAnnotationFeature");
        arrayList1.add("org.jboss.resteasy.plugins.providers.CompletionStageProvider");
        arrayList1.add("org.jboss.resteasy.plugins.interceptors.ClientContentEncodingAnnotationFeature");
        arrayList1.add("io.quarkus.resteasy.runtime.AuthenticationCompletionExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.interceptors.GZIPEncodingInterceptor");
        arrayList1.add("org.jboss.resteasy.plugins.providers.jackson.UnrecognizedPropertyExceptionHandler");
        arrayList1.add("io.quarkus.resteasy.runtime.vertx.JsonObjectReader");
        arrayList1.add("org.jboss.resteasy.plugins.providers.FileProvider");
        arrayList1.add("io.quarkus.resteasy.runtime.ForbiddenExceptionMapper");
        arrayList1.add("org.projectnessie.services.rest.NessieExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.interceptors.MessageSanitizerContainerResponseFilter");
        arrayList1.add("org.jboss.resteasy.plugins.providers.jackson.PatchMethodFilter");
        arrayList1.add("io.quarkus.resteasy.runtime.AuthenticationRedirectExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.providers.ByteArrayProvider");
        arrayList1.add("org.projectnessie.services.rest.InstantParamConverterProvider");
        arrayList1.add("io.quarkus.resteasy.runtime.vertx.JsonArrayWriter");
        arrayList1.add("io.quarkus.resteasy.runtime.UnauthorizedExceptionMapper");
        arrayList1.add("org.projectnessie.services.rest.ReferenceTypeParamConverterProvider");
        arrayList1.add("io.quarkus.resteasy.runtime.AuthenticationFailedExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.providers.StreamingOutputProvider");
        arrayList1.add("org.jboss.resteasy.plugins.providers.sse.SseEventSinkInterceptor");
        arrayList1.add("org.projectnessie.server.rest.ResteasyExceptionMapper");
        arrayList1.add("org.jboss.resteasy.plugins.providers.AsyncStreamingOutputProvider");
        arrayList1.add("org.jboss.resteasy.plugins.providers.InputStreamProvider");
        // Providers are passed only as names. The providers list set later is empty, so no
        // provider instances are handed over.
        resteasyDeployment.setProviderClasses(arrayList1);
        // The injector factory is named by class, and the deployment uses it to create resource
        // and provider instances.
        resteasyDeployment.setInjectorFactoryClass("io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory");
        resteasyDeployment.setResources(new ArrayList<>());
        // Max wait is set as a long, and it only matters if the async job service is enabled.
        resteasyDeployment.setAsyncJobServiceMaxWait(300000L);
        resteasyDeployment.setMediaTypeMappings(new HashMap<>());
        resteasyDeployment
                .setJndiComponentResources(new ArrayList<>());
        resteasyDeployment.setUnwrappedExceptions(new ArrayList<>());
        resteasyDeployment
                .setActualProviderClasses(new ArrayList<>());
        resteasyDeployment
                .setScannedProviderClasses(new ArrayList<>());
        resteasyDeployment
                .setScannedJndiComponentResources(new ArrayList<>());
        resteasyDeployment.setSecurityEnabled(false);
        // A TreeMap keeps the deployment properties sorted by key. It starts empty here.
        resteasyDeployment.setProperties(new TreeMap<>());
        resteasyDeployment.setProviders(new ArrayList<>());
        // staticInit is the last step and receives the fully built deployment, so every setter
        // above must come before it. "/api/v1" is the root path for the resources.
        resteasyStandaloneRecorder.staticInit(resteasyDeployment, "/api/v1");
    }

    public Object[] $quarkus$createArray() {
        Object[] objArray = new Object[] {};
        return objArray;
    }
}
