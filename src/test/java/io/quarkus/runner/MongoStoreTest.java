package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.jupiter.api.Test;

/** The client session on the MongoDB store, on mongo-java-server (as stubs.MongoStub) in this JVM. */
class MongoStoreTest {

    @Test
    void clientSession() throws Exception {
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", 17017);
        ApplicationImplTest.startApplication("server.store", "mongodb",
                "quarkus.mongodb.connection-string", "mongodb://127.0.0.1:17017");
        ApplicationImplTest.session();
        try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:17017")) {
            assertEquals(1, client.getDatabase("store").getCollection("refs").countDocuments()); // main
        }
    }
}
