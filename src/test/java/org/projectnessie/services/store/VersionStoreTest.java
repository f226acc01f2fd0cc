package org.projectnessie.services.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.projectnessie.services.store.VersionStore.NO_ANCESTOR;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import java.sql.Connection;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;
import org.projectnessie.services.store.VersionStore.Operation;

class VersionStoreTest {
    private final PGSimpleDataSource ds = new PGSimpleDataSource();
    private final String schema = "vs_test_" + System.nanoTime();
    private VersionStore store;

    @BeforeEach
    void start() throws Exception {
        ds.setUrl("jdbc:postgresql://127.0.0.1:5432/test");
        ds.setUser("postgres");
        sql("CREATE SCHEMA " + schema);
        ds.setCurrentSchema(schema);
        store = new VersionStore(new JdbcBackend(ds), "main");
        store.start();
        store.start(); // a second start leaves the existing branch alone
    }

    @AfterEach
    void drop() throws Exception {
        sql("DROP SCHEMA " + schema + " CASCADE");
    }

    private void sql(String sql) throws Exception {
        try (Connection c = ds.getConnection()) {
            c.createStatement().execute(sql);
        }
    }

    private static JsonNode value(int v) {
        return JsonNodeFactory.instance.objectNode().put("v", v);
    }

    private static Operation put(String key, int v) {
        return new Operation("PUT", ContentKey.parse(key), value(v));
    }

    private String commit(String branch, Operation... ops) {
        return store.commit(branch, store.ref(branch).hash(), "m", "me", List.of(ops));
    }

    private static void status(int expected, Runnable action) {
        assertEquals(expected, assertThrows(StoreException.class, action::run).status());
    }

    @Test
    void commitsConflictsAndContent() {
        assertEquals(new Backend.Ref("main", "BRANCH", NO_ANCESTOR), store.ref("main"));
        String h1 = commit("main", put("a.x", 1), put("a.y", 2));
        String h2 = commit("main", put("a.x", 3), new Operation("DELETE", ContentKey.parse("a.y"), null));
        assertEquals(Map.of(ContentKey.parse("a.x"), value(3)), store.contents("main"));
        assertEquals(value(3), store.content(null, ContentKey.parse("a.x")));
        status(404, () -> store.content("main", ContentKey.parse("a.y")));
        status(409, () -> store.commit("main", h1, "m", "me", List.of(put("b", 1))));
        status(409, () -> store.create("main", ReferenceType.BRANCH, null));
        status(409, () -> store.delete("main", ReferenceType.BRANCH, h1));
        store.create("t", ReferenceType.TAG, h1);
        status(400, () -> commit("t", put("b", 1)));
        assertEquals(value(2), store.content("t", ContentKey.parse("a.y")));
        store.delete("main", ReferenceType.BRANCH, h2);
        status(404, () -> store.ref("main"));
    }

    @Test
    void namespaceWithKeysIsNotDeleted() {
        Namespace ns = Namespace.parse("a");
        store.createNamespace("main", ns);
        status(409, () -> store.createNamespace("main", ns));
        commit("main", put("a.t", 1), put("ab", 2));
        status(409, () -> store.deleteNamespace("main", ns));
        commit("main", new Operation("DELETE", ContentKey.parse("a.t"), null));
        assertEquals(List.of(ns), store.namespaces("main"));
        store.deleteNamespace("main", ns);
        status(404, () -> store.namespace("main", ns));
    }

    @Test
    void reflogAndLogOrder() throws Exception {
        String h1 = commit("main", put("k", 1));
        Thread.sleep(5);
        String h2 = commit("main", put("k", 2));
        store.create("dev", ReferenceType.BRANCH, h1);
        store.delete("dev", ReferenceType.BRANCH, h1);
        List<String> ops = store.reflog().stream()
                .map(e -> e.operation() + " " + e.refName() + " " + e.previousHash() + " " + e.newHash()).toList();
        assertEquals(List.of("DELETE dev " + h1 + " null", "CREATE dev null " + h1, "COMMIT main " + h1 + " " + h2,
                "COMMIT main " + NO_ANCESTOR + " " + h1, "CREATE main null " + NO_ANCESTOR), ops);

        List<VersionStore.Commit> log = store.log("main", null, null);
        assertEquals(List.of(h2, h1), log.stream().map(VersionStore.Commit::hash).toList());
        Instant t1 = Instant.parse(log.get(1).commitTime());
        Instant t2 = Instant.parse(log.get(0).commitTime());
        assertEquals(List.of(log.get(0)), store.log("main", t1, null));
        assertEquals(List.of(log.get(1)), store.log("main", null, t2));
        assertEquals(List.of(), store.log("main", t1, t2));
    }

    @Test
    void diffBetweenReferences() {
        String h = commit("main", put("same", 1), put("changed", 1), put("gone", 1));
        store.create("dev", ReferenceType.BRANCH, h);
        commit("dev", put("changed", 2), put("added", 3), new Operation("DELETE", ContentKey.parse("gone"), null));
        assertEquals(List.of(new VersionStore.Diff(ContentKey.parse("added"), null, value(3)),
                new VersionStore.Diff(ContentKey.parse("changed"), value(1), value(2)),
                new VersionStore.Diff(ContentKey.parse("gone"), value(1), null)), store.diff("main", "dev"));
    }
}
