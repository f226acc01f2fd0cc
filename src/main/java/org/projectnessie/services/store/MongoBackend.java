/*
 * Implements the backend on three MongoDB collections, using the reference name, commit hash or
 * reflog id as _id so that the unique _id index allows one document per key. Compare-and-set on
 * references filters on both _id and the expected hash, then reads the matched or deleted count. A
 * duplicate insert shows up as a duplicate-key write error, which create turns into false.
 */
package org.projectnessie.services.store;

import static com.mongodb.client.model.Filters.and;
import static com.mongodb.client.model.Filters.eq;

import com.mongodb.ErrorCategory;
import com.mongodb.MongoCommandException;
import com.mongodb.MongoWriteException;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.*;
import java.util.ArrayList;
import java.util.List;
import org.bson.Document;

/** Backend on MongoDB: collections refs, commits and reflog, each keyed by _id. */
public class MongoBackend implements Backend {
    private final MongoDatabase db;
    private final MongoCollection<Document> refs, commits, reflog;

    public MongoBackend(MongoClient client, String database) {
        db = client.getDatabase(database);
        refs = db.getCollection("refs");
        commits = db.getCollection("commits");
        reflog = db.getCollection("reflog");
    }

    @Override
    public void init() {
        // Collection names are read once, and the error-code check below covers a collection that
        // another instance creates after this read.
        List<String> have = db.listCollectionNames().into(new ArrayList<>());
        for (String c : List.of("refs", "commits", "reflog")) {
            if (!have.contains(c)) {
                try {
                    db.createCollection(c);
                } catch (MongoCommandException e) {
                    if (e.getErrorCode() != 48) throw e; // NamespaceExists: made meanwhile
                }
            }
        }
    }

    private static Ref toRef(Document d) {
        return d == null ? null : new Ref(d.getString("_id"), d.getString("type"), d.getString("hash"));
    }

    @Override
    public List<Ref> refs() {
        List<Ref> out = new ArrayList<>();
        // Sorting by _id sorts by reference name.
        for (Document d : refs.find().sort(Sorts.ascending("_id"))) out.add(toRef(d));
        return out;
    }

    @Override
    public Ref ref(String name) {
        return toRef(refs.find(eq("_id", name)).first());
    }

    @Override
    public boolean create(Ref ref) {
        try {
            refs.insertOne(new Document("_id", ref.name()).append("type", ref.type()).append("hash", ref.hash()));
            return true;
        } catch (MongoWriteException e) {
            // Only a duplicate key means the name is taken; other write errors propagate.
            if (e.getError().getCategory() == ErrorCategory.DUPLICATE_KEY) return false;
            throw e;
        }
    }

    @Override
    public boolean update(String name, String expectedHash, String newHash) {
        // The matched count is used rather than the modified count: setting the hash to the value
        // it already holds matches one document but modifies none, and still counts as success.
        return refs.updateOne(and(eq("_id", name), eq("hash", expectedHash)), Updates.set("hash", newHash))
                .getMatchedCount() == 1;
    }

    @Override
    public boolean delete(String name, String expectedHash) {
        return refs.deleteOne(and(eq("_id", name), eq("hash", expectedHash))).getDeletedCount() == 1;
    }

    @Override
    public void putCommit(String hash, String json) {
        // The upsert replaces any document with the same hash, so writing a commit again is not an
        // error.
        commits.replaceOne(eq("_id", hash), new Document("_id", hash).append("json", json),
                new ReplaceOptions().upsert(true));
    }

    @Override
    public String commit(String hash) {
        Document d = commits.find(eq("_id", hash)).first();
        return d == null ? null : d.getString("json");
    }

    @Override
    public void addReflog(String id, String json) {
        // insertOne with an existing id throws MongoWriteException, which this method does not
        // catch.
        reflog.insertOne(new Document("_id", id).append("json", json));
    }

    @Override
    public List<String> reflog() {
        List<String> out = new ArrayList<>();
        // Descending _id gives newest first, because the ids have a fixed width.
        for (Document d : reflog.find().sort(Sorts.descending("_id"))) out.add(d.getString("json"));
        return out;
    }
}
