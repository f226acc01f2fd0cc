/*
 * Implements the backend on three DynamoDB tables named from a prefix, each keyed by the string
 * attribute k. Reference changes are conditional writes, and ok turns a failed condition into
 * false. Reads are consistent, so a compare-and-set that was just made is visible to them. The
 * listing methods scan the whole table page by page and then sort in memory, since a scan returns
 * items in no useful order.
 */
package org.projectnessie.services.store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.*;

/**
 * Backend on DynamoDB: tables PREFIXrefs (k = name, t = type, h = hash), PREFIXcommits and PREFIXreflog
 * (k = hash or id, v = JSON); each has the string hash key k.
 */
public class DynamoBackend implements Backend {
    /**
     * Aliases the attribute h as #h in the condition and update expressions that compare or set
     * the hash.
     */
    private static final Map<String, String> H = Map.of("#h", "h");
    private final DynamoDbClient db;
    private final String refs, commits, reflog;

    public DynamoBackend(DynamoDbClient client, String tablePrefix) {
        db = client;
        // Example: the prefix store_ gives the tables store_refs, store_commits and store_reflog.
        refs = tablePrefix + "refs";
        commits = tablePrefix + "commits";
        reflog = tablePrefix + "reflog";
    }

    private static AttributeValue s(String v) {
        return AttributeValue.builder().s(v).build();
    }

    private static Map<String, AttributeValue> key(String k) {
        return Map.of("k", s(k));
    }

    @Override
    public void init() {
        for (String t : List.of(refs, commits, reflog)) {
            try {
                // describeTable throws ResourceNotFoundException for a missing table, and only
                // then is the table created.
                db.describeTable(b -> b.tableName(t));
            } catch (ResourceNotFoundException e) {
                try {
                    // On-demand billing, so no read or write capacity has to be configured.
                    db.createTable(b -> b.tableName(t).billingMode(BillingMode.PAY_PER_REQUEST)
                            .attributeDefinitions(a -> a.attributeName("k").attributeType(ScalarAttributeType.S))
                            .keySchema(k -> k.attributeName("k").keyType(KeyType.HASH)));
                } catch (ResourceInUseException ignored) {
                    // created meanwhile by another instance
                }
                // Table creation finishes asynchronously, and waiting here keeps the first write
                // after init off a table that is still being created. The wait also runs when
                // another instance created the table first.
                db.waiter().waitUntilTableExists(b -> b.tableName(t));
            }
        }
    }

    private static Ref toRef(Map<String, AttributeValue> i) {
        // getItem answers an empty or null item map for a missing key, and both mean there is no
        // reference.
        return i == null || i.isEmpty() ? null : new Ref(i.get("k").s(), i.get("t").s(), i.get("h").s());
    }

    @Override
    public List<Ref> refs() {
        List<Ref> out = new ArrayList<>();
        // The paginator fetches every page while forEach iterates.
        db.scanPaginator(b -> b.tableName(refs).consistentRead(true)).items().forEach(i -> out.add(toRef(i)));
        out.sort(Comparator.comparing(Ref::name));
        return out;
    }

    @Override
    public Ref ref(String name) {
        return toRef(db.getItem(b -> b.tableName(refs).key(key(name)).consistentRead(true)).item());
    }

    /** Runs a conditional write: false if its condition failed. */
    private static boolean ok(Runnable write) {
        try {
            write.run();
            return true;
        } catch (ConditionalCheckFailedException e) {
            return false;
        }
    }

    @Override
    public boolean create(Ref ref) {
        // attribute_not_exists(k) makes the put fail when the name is already present, and ok
        // reports that as false instead of overwriting.
        return ok(() -> db.putItem(b -> b.tableName(refs).conditionExpression("attribute_not_exists(k)")
                .item(Map.of("k", s(ref.name()), "t", s(ref.type()), "h", s(ref.hash())))));
    }

    @Override
    public boolean update(String name, String expectedHash, String newHash) {
        // The condition #h = :e also fails when the item is missing, so a missing reference gives
        // false as well.
        return ok(() -> db.updateItem(b -> b.tableName(refs).key(key(name)).updateExpression("SET #h = :n")
                .conditionExpression("#h = :e").expressionAttributeNames(H)
                .expressionAttributeValues(Map.of(":n", s(newHash), ":e", s(expectedHash)))));
    }

    @Override
    public boolean delete(String name, String expectedHash) {
        return ok(() -> db.deleteItem(b -> b.tableName(refs).key(key(name)).conditionExpression("#h = :e")
                .expressionAttributeNames(H).expressionAttributeValues(Map.of(":e", s(expectedHash)))));
    }

    @Override
    public void putCommit(String hash, String json) {
        // The put is unconditional, so storing the same hash again overwrites the item with the
        // JSON given.
        db.putItem(b -> b.tableName(commits).item(Map.of("k", s(hash), "v", s(json))));
    }

    @Override
    public String commit(String hash) {
        Map<String, AttributeValue> i = db.getItem(b -> b.tableName(commits).key(key(hash)).consistentRead(true)).item();
        return i == null || i.isEmpty() ? null : i.get("v").s();
    }

    @Override
    public void addReflog(String id, String json) {
        db.putItem(b -> b.tableName(reflog).item(Map.of("k", s(id), "v", s(json))));
    }

    @Override
    public List<String> reflog() {
        List<Map<String, AttributeValue>> all = new ArrayList<>();
        db.scanPaginator(b -> b.tableName(reflog).consistentRead(true)).items().forEach(all::add);
        // Sorting by the id string in descending order gives newest first, because VersionStore
        // writes every id with the same width.
        all.sort(Comparator.comparing((Map<String, AttributeValue> i) -> i.get("k").s()).reversed());
        List<String> out = new ArrayList<>();
        for (Map<String, AttributeValue> i : all) out.add(i.get("v").s());
        return out;
    }
}
