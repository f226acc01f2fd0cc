/*
 * Reads server.store from MicroProfile config and builds the matching backend from beans in the
 * Arc container. It then wraps the backend in a VersionStore and calls start before returning it.
 * Each call builds a new backend and store, and runs init and the default-branch setup again.
 */
package org.projectnessie.services.store;

import io.agroal.api.AgroalDataSource;
import io.quarkus.arc.Arc;
import io.quarkus.mongodb.runtime.MongoClientBeanUtil;
import io.quarkus.mongodb.runtime.MongoClients;
import io.quarkus.runtime.generated.Config;

import software.amazon.awssdk.services.dynamodb.DynamoDbClientBuilder;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Creates the REST API's store on the backend that the setting server.store names (jdbc, the
 * default, mongodb or dynamodb), through the clients that the startup tasks register.
 */
public final class VersionStoreFactory {

    private VersionStoreFactory() {
    }

    public static VersionStore create() {
        org.eclipse.microprofile.config.Config config = ConfigProvider.getConfig();
        // Any value other than jdbc, mongodb or dynamodb ends in an IllegalArgumentException
        // below.
        String type = config.getOptionalValue("server.store", String.class).orElse("jdbc");
        Backend backend;
        switch (type) {
            case "jdbc":
                backend = new JdbcBackend(Arc.container().instance(AgroalDataSource.class).get());
                break;
            case "mongodb":
                // The database name comes from the default Mongo client's configuration and falls
                // back to store.
                backend = new MongoBackend(Arc.container().instance(MongoClients.class).get()
                        .createMongoClient(MongoClientBeanUtil.DEFAULT_MONGOCLIENT_NAME),
                        Config.MongodbConfig.defaultMongoClientConfig.database.orElse("store"));
                break;
            case "dynamodb":
                // Each call builds a new DynamoDB client from the registered builder, and the
                // table prefix falls back to store_.
                backend = new DynamoBackend(Arc.container().instance(DynamoDbClientBuilder.class).get().build(),
                        config.getOptionalValue("server.dynamodb.table-prefix", String.class).orElse("store_"));
                break;
            default:
                throw new IllegalArgumentException("Unknown store: " + type);
        }
        VersionStore store = new VersionStore(backend,
                config.getOptionalValue("server.default-branch", String.class).orElse("main"));
        store.start();
        return store;
    }
}
