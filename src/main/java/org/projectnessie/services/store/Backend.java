/*
 * Defines the storage contract that VersionStore works through: references with compare-and-set
 * updates, commit JSON kept under its hash, and reflog entries read back newest first.
 * Implementations make create fail on a taken name, and make update or delete answer false rather
 * than throw when the stored hash differs.
 */
package org.projectnessie.services.store;

import java.util.List;

/**
 * Where the store keeps its data: references, commits and reflog entries. The JDBC datasource,
 * MongoDB and DynamoDB each implement it; every change to a reference checks the expected hash
 * atomically.
 */
public interface Backend {

    /** A named reference: its type ("BRANCH" or "TAG") and the hash it points at. */
    record Ref(String name, String type, String hash) {
    }

    /** Creates the tables or collections that the other methods use, where they are missing. */
    void init();

    /**
     * All references; the JDBC, MongoDB and DynamoDB implementations answer them sorted by name,
     * and VersionStore.start treats an empty list as a fresh store.
     */
    List<Ref> refs();

    /** The reference of that name, or null. */
    Ref ref(String name);

    /** Adds the reference; false if one of that name exists. */
    boolean create(Ref ref);

    /** Moves the reference to newHash if it points at expectedHash; false otherwise. */
    boolean update(String name, String expectedHash, String newHash);

    /** Removes the reference if it points at expectedHash; false otherwise. */
    boolean delete(String name, String expectedHash);

    /** Stores a commit, serialized as JSON, under its hash. */
    void putCommit(String hash, String json);

    /** The commit's JSON, or null. */
    String commit(String hash);

    /** Adds a reflog entry; ids sort in the order the entries were made. */
    void addReflog(String id, String json);

    /** All reflog entries' JSON, newest first. */
    List<String> reflog();
}
