package org.projectnessie.services.store;

import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import java.net.URI;
import java.util.List;
import org.junit.jupiter.api.Test;
import stubs.DynamoDbStub;
import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.http.urlconnection.UrlConnectionHttpClient;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.dynamodb.DynamoDbClient;

/** The Backend contract on MongoBackend and DynamoBackend, each on its stand-in started in this JVM. */
class BackendsTest {

    @Test
    void mongo() {
        MongoServer server = new MongoServer(new MemoryBackend());
        try (MongoClient client = MongoClients.create(server.bindAndGetConnectionString())) {
            contract(new MongoBackend(client, "test"));
        } finally {
            server.shutdownNow();
        }
    }

    @Test
    void dynamo() throws Exception {
        DynamoDbStub.main(new String[] { "18000" });
        try (DynamoDbClient client = DynamoDbClient.builder().endpointOverride(URI.create("http://127.0.0.1:18000"))
                .region(Region.US_EAST_1)
                .credentialsProvider(StaticCredentialsProvider.create(AwsBasicCredentials.create("test", "test")))
                .httpClient(UrlConnectionHttpClient.create()).build()) {
            contract(new DynamoBackend(client, "t" + System.nanoTime() + "_"));
        }
    }

    /** What the client sessions through the application (MongoStoreTest, DynamoStoreTest) don't reach. */
    static void contract(Backend b) {
        b.init();
        assertNull(b.ref("main"));
        assertNull(b.commit("h1"));
        assertTrue(b.create(new Backend.Ref("v1", "TAG", "h0")));
        assertTrue(b.create(new Backend.Ref("main", "BRANCH", "h0")));
        b.init(); // again: keeps what exists
        assertFalse(b.create(new Backend.Ref("main", "TAG", "h9")));
        assertFalse(b.update("main", "wrong", "h1"));
        assertFalse(b.update("missing", "h0", "h1"));
        assertFalse(b.delete("v1", "h1"));
        assertFalse(b.delete("missing", "h0"));
        assertEquals(List.of(new Backend.Ref("main", "BRANCH", "h0"), new Backend.Ref("v1", "TAG", "h0")), b.refs());

        String json = "{\"message\":\"first \\\"quoted\\\" ü\",\"parents\":[\"h0\"]}";
        b.putCommit("h1", json);
        assertEquals(json, b.commit("h1"));

        b.addReflog("0001", "{\"op\":\"create\"}");
        b.addReflog("0003", "{\"op\":\"delete\"}");
        b.addReflog("0002", "{\"op\":\"assign\"}");
        assertEquals(List.of("{\"op\":\"delete\"}", "{\"op\":\"assign\"}", "{\"op\":\"create\"}"), b.reflog());
    }
}
