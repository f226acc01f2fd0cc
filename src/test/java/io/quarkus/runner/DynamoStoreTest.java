package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.junit.jupiter.api.Test;
import stubs.DynamoDbStub;

/** The client session on the DynamoDB store, on stubs.DynamoDbStub in this JVM. */
class DynamoStoreTest {

    @Test
    void clientSession() throws Exception {
        DynamoDbStub.main(new String[] { "18000" });
        ApplicationImplTest.startApplication("server.store", "dynamodb",
                "quarkus.dynamodb.endpoint-override", "http://127.0.0.1:18000",
                "quarkus.dynamodb.aws.region", "us-east-1", "quarkus.dynamodb.aws.credentials.type", "static",
                "quarkus.dynamodb.aws.credentials.static-provider.access-key-id", "test",
                "quarkus.dynamodb.aws.credentials.static-provider.secret-access-key", "test");
        ApplicationImplTest.session();
        String scan = ApplicationImplTest.HTTP.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:18000"))
                .header("X-Amz-Target", "DynamoDB_20120810.Scan")
                .POST(HttpRequest.BodyPublishers.ofString("{\"TableName\":\"store_refs\"}")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        assertEquals(1, ApplicationImplTest.JSON.readTree(scan).get("Count").asInt(), scan); // main
    }
}
