/*
 * Lists every bean the container knows for this program and returns them in one Components value.
 * Each entry is a ReflectionBean built in one of four ways. A class bean is built through its
 * constructor. A produced bean comes from a named method of a declaring bean. A synthetic bean
 * comes from the supplier a startup task registered under its identifier. A fixed bean comes from
 * the supplier given here. A produced bean's factory asks the container for its declaring class,
 * so that class must be listed too. A synthetic bean can be created only after its supplier has
 * been registered.
 */
package io.quarkus.arc.setup;

import static io.quarkus.arc.setup.ReflectionBean.of;
import static io.quarkus.arc.setup.ReflectionBean.produced;
import static io.quarkus.arc.setup.ReflectionBean.synthetic;

import io.agroal.api.AgroalDataSource;
import io.quarkus.agroal.runtime.DataSourceSupport;
import io.quarkus.agroal.runtime.DataSources;
import io.quarkus.agroal.runtime.health.DataSourceHealthCheck;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.datasource.runtime.DataSourcesHealthSupport;
import io.quarkus.hibernate.validator.runtime.jaxrs.ResteasyConfigSupport;
import io.quarkus.jackson.runtime.ObjectMapperProducer;
import io.quarkus.micrometer.runtime.ClockProvider;
import io.quarkus.micrometer.runtime.binder.HttpBinderConfiguration;
import io.quarkus.micrometer.runtime.export.PrometheusMeterRegistryProducer;
import io.quarkus.micrometer.runtime.export.PrometheusMeterRegistryProvider;
import io.quarkus.mongodb.runtime.MongoClientSupport;
import io.quarkus.mongodb.runtime.MongoClients;
import io.quarkus.oidc.runtime.DefaultTenantConfigResolver;
import io.quarkus.oidc.runtime.DefaultTokenIntrospectionUserInfoCache;
import io.quarkus.oidc.runtime.OidcAuthenticationMechanism;
import io.quarkus.oidc.runtime.OidcIdentityProvider;
import io.quarkus.oidc.runtime.TenantConfigBean;
import io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver;
import io.quarkus.runtime.generated.Config;
import io.quarkus.security.runtime.IdentityProviderManagerCreator;
import io.quarkus.security.runtime.SecurityIdentityAssociation;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.smallrye.opentracing.runtime.QuarkusSmallRyeTracingDynamicFeature;
import io.quarkus.smallrye.opentracing.runtime.QuarkusSmallRyeTracingStandaloneVertxDynamicFeature;
import io.quarkus.smallrye.opentracing.runtime.TracerProducer;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy;
import io.opentracing.Tracer;
import io.micrometer.core.instrument.Clock;
import io.micrometer.prometheus.PrometheusConfig;
import io.micrometer.prometheus.PrometheusMeterRegistry;
import io.prometheus.client.CollectorRegistry;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.smallrye.health.AsyncHealthCheckFactory;
import io.smallrye.health.SmallRyeHealthReporter;
import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;
import javax.inject.Singleton;

import org.eclipse.microprofile.health.Readiness;
import org.eclipse.microprofile.openapi.OASFilter;
import org.projectnessie.services.rest.RestConfigResource;
import org.projectnessie.services.rest.RestContentResource;
import org.projectnessie.services.rest.RestDiffResource;
import org.projectnessie.services.rest.RestNamespaceResource;
import org.projectnessie.services.rest.RestRefLogResource;
import org.projectnessie.services.rest.RestTreeResource;
import org.projectnessie.services.store.VersionStore;
import org.projectnessie.services.store.VersionStoreFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import software.amazon.awssdk.services.dynamodb.DynamoDbClientBuilder;

/**
 * The beans of this program, listed in META-INF/services: those that the runtime looks up, the
 * synthetic beans that the SyntheticBeansProcessor tasks register under their identifiers, and the
 * REST API's resources and store.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    /**
     * Appended to most synthetic identifiers. ReflectionBean.synthetic looks the full identifier
     * up verbatim in ArcRecorder.supplierMap, so the result must equal the key under which the
     * startup task stored its supplier. If the two differ, that bean finds no supplier.
     */
    private static final String SUFFIX = "_97d170e1550eee4afc0af065b78cda302a97674c";

    @Override
    public Components getComponents() {
        // A mutable copy, because the datasource health check is appended below only when enabled.
        // List order is not creation order: each factory runs only when the container calls
        // create, so a produced entry may come before or after its declaring class. A produced
        // identifier joins declaring class, method and type. For example, the ObjectMapper entry
        // becomes
        // io.quarkus.jackson.runtime.ObjectMapperProducer#objectMapper#com.fasterxml.jackson.databind.ObjectMapper.
        // The AgroalDataSource identifier is written out whole rather than built from SUFFIX. It
        // must still equal its registered key. Class and fixed beans take the plain class name as
        // identifier.
        List<InjectableBean<?>> beans = new ArrayList<>(List.of(
                of(CurrentVertxRequest.class, RequestScoped.class),
                of(SecurityIdentityAssociation.class, RequestScoped.class),
                of(IdentityProviderManagerCreator.class, Singleton.class),
                produced(IdentityProviderManager.class, Singleton.class, IdentityProviderManagerCreator.class, "ipm"),
                of(AuthorizationController.class, Singleton.class),
                of(PathMatchingHttpSecurityPolicy.class, Singleton.class),
                of(HttpAuthenticator.class, Singleton.class),
                of(HttpAuthorizer.class, Singleton.class),
                of(DefaultTenantConfigResolver.class, Singleton.class),
                of(OidcAuthenticationMechanism.class, Singleton.class),
                of(OidcIdentityProvider.class, Singleton.class),
                of(ObjectMapperProducer.class, Singleton.class),
                produced(ObjectMapper.class, Singleton.class, ObjectMapperProducer.class, "objectMapper"),
                of(QuarkusObjectMapperContextResolver.class, Singleton.class),
                of(TracerProducer.class, Singleton.class),
                produced(Tracer.class, Singleton.class, TracerProducer.class, "tracer"),
                of(QuarkusSmallRyeTracingDynamicFeature.class, Singleton.class),
                of(QuarkusSmallRyeTracingStandaloneVertxDynamicFeature.class, Singleton.class),
                of(DataSources.class, Singleton.class),
                of(SmallRyeHealthReporter.class, Singleton.class),
                of(AsyncHealthCheckFactory.class, Singleton.class),
                of(ClockProvider.class, Singleton.class),
                produced(Clock.class, Singleton.class, ClockProvider.class, "clock"),
                of(PrometheusMeterRegistryProvider.class, Singleton.class),
                produced(PrometheusConfig.class, Singleton.class, PrometheusMeterRegistryProvider.class, "configure"),
                produced(CollectorRegistry.class, Singleton.class, PrometheusMeterRegistryProvider.class,
                        "collectorRegistry"),
                of(PrometheusMeterRegistryProducer.class, Singleton.class),
                produced(PrometheusMeterRegistry.class, Singleton.class, PrometheusMeterRegistryProducer.class,
                        "registry"),
                of(MongoClients.class, Singleton.class),
                synthetic(MongoClientSupport.class, "io_quarkus_mongodb_runtime_MongoClientSupport" + SUFFIX),
                synthetic(ResteasyConfigSupport.class,
                        "io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport" + SUFFIX),
                synthetic(DataSourceSupport.class, "io_quarkus_agroal_runtime_DataSourceSupport" + SUFFIX),
                synthetic(DataSourcesHealthSupport.class,
                        "io_quarkus_datasource_runtime_DataSourcesHealthSupport" + SUFFIX),
                synthetic(DynamoDbClientBuilder.class,
                        "software_amazon_awssdk_services_dynamodb_DynamoDbClientBuilder" + SUFFIX),
                synthetic(Vertx.class, "io_vertx_core_Vertx" + SUFFIX),
                synthetic(SmallRyeManagedExecutor.class, "io_smallrye_context_SmallRyeManagedExecutor" + SUFFIX),
                synthetic(Router.class, "io_vertx_ext_web_Router" + SUFFIX),
                synthetic(io.vertx.mutiny.ext.web.Router.class, "io_vertx_mutiny_ext_web_Router" + SUFFIX),
                of(OpenApiDocumentService.class, Singleton.class),
                synthetic(OASFilter.class, "org_eclipse_microprofile_openapi_OASFilter" + SUFFIX),
                synthetic(HttpBinderConfiguration.class,
                        "io_quarkus_micrometer_runtime_binder_HttpBinderConfiguration" + SUFFIX),
                synthetic(TenantConfigBean.class, "io_quarkus_oidc_runtime_TenantConfigBean" + SUFFIX),
                synthetic(AgroalDataSource.class, "io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb"),
                synthetic(DefaultTokenIntrospectionUserInfoCache.class,
                        "io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache" + SUFFIX),
                ReflectionBean.fixed(VersionStore.class, Singleton.class, VersionStoreFactory::create),
                of(RestConfigResource.class, Singleton.class),
                of(RestTreeResource.class, Singleton.class),
                of(RestContentResource.class, Singleton.class),
                of(RestDiffResource.class, Singleton.class),
                of(RestRefLogResource.class, Singleton.class),
                of(RestNamespaceResource.class, Singleton.class)));
        // A static field of the generated build-time config, so the health check exists only if
        // the build enabled it. Its @Readiness qualifier means qualifiers() gives it Readiness and
        // Any but not Default. Under CDI, an unqualified lookup does not find it.
        if (Config.DataSourcesBuildTimeConfig.healthEnabled) {
            beans.add(of(DataSourceHealthCheck.class, Singleton.class, Readiness.Literal.INSTANCE));
        }
        // Only the bean list carries content; the other three arguments are passed empty.
        return new Components(beans, List.of(), List.of(), Map.of());
    }
}
