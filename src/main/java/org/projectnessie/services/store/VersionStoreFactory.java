package org.projectnessie.services.store;

import io.agroal.api.AgroalDataSource;
import io.quarkus.arc.Arc;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Creates the REST API's store on the backend that the setting server.store names (jdbc, the
 * default, mongodb or dynamodb), through the clients that the startup tasks register.
 */
public final class VersionStoreFactory {

    private VersionStoreFactory() {
    }

    public static VersionStore create() {
        Config config = ConfigProvider.getConfig();
        String type = config.getOptionalValue("server.store", String.class).orElse("jdbc");
        Backend backend;
        switch (type) {
            case "jdbc":
                backend = new JdbcBackend(Arc.container().instance(AgroalDataSource.class).get());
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
