/*
 * Builds a content-addressed version history on top of a Backend: each commit is JSON that names
 * its parent hash, and a reference points at a head hash. Reading contents replays every commit
 * from the empty one up to the head, applying PUT and DELETE in order, and namespaces are keys
 * whose content is the NAMESPACE marker. Every reference change goes through compare-and-set on
 * the backend and then appends a reflog entry with a time-based, increasing id. start must run
 * before the other calls so that the tables and the default branch exist.
 */
package org.projectnessie.services.store;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import org.projectnessie.services.store.Backend.Ref;

/** References, commits and their contents, kept through a {@link Backend}. */
public class VersionStore {
    /** The hash of the empty commit that every history starts from. */
    public static final String NO_ANCESTOR = "0".repeat(64);
    /**
     * A name starts with a letter or digit, followed by letters, digits, underscores, dots or
     * hyphens, so an empty name fails.
     */
    public static final String REF_NAME = "^[A-Za-z0-9][A-Za-z0-9_.-]*$";
    /**
     * The exact content object {"type":"NAMESPACE"}; a key counts as a namespace only when its
     * content equals this object.
     */
    static final JsonNode NAMESPACE = JsonNodeFactory.instance.objectNode().put("type", "NAMESPACE");

    /** A change to one key: type PUT (with a JSON object as content) or DELETE. */
    public record Operation(String type, ContentKey key, JsonNode content) {
    }

    public record Commit(String hash, String parent, String message, String author, String commitTime,
            List<Operation> operations) {
    }

    /** A change to a reference; operation is CREATE, COMMIT or DELETE. */
    public record RefLogEntry(String id, String operation, String refName, String refType,
            String previousHash, String newHash) {
    }

    /** A key whose content differs between two references; null where absent. */
    public record Diff(ContentKey key, JsonNode from, JsonNode to) {
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final Backend backend;
    private final String defaultBranch;
    /**
     * lastMillis and counter are guarded by this and touched only in reflog, where they keep ids
     * unique and increasing.
     */
    private long lastMillis;
    private long counter;

    public VersionStore(Backend backend, String defaultBranch) {
        this.backend = backend;
        this.defaultBranch = defaultBranch;
    }

    public void start() {
        backend.init();
        // A store with no references at all gets the default branch at the empty commit. A store
        // that has references is left as it is, even without that branch.
        if (backend.refs().isEmpty()) {
            create(defaultBranch, ReferenceType.BRANCH, NO_ANCESTOR);
        }
    }

    public String defaultBranch() {
        return defaultBranch;
    }

    public List<Ref> refs() {
        return backend.refs();
    }

    public Ref ref(String name) {
        // A null name counts as not found and is never passed to the backend.
        Ref ref = name == null ? null : backend.ref(name);
        if (ref == null) {
            throw StoreException.notFound("reference '" + name + "' not found");
        }
        return ref;
    }

    /** Creates a reference at the hash, or at the default branch's head when hash is null. */
    public Ref create(String name, ReferenceType type, String hash) {
        if (name == null || !name.matches(REF_NAME) || type == null) {
            throw StoreException.badRequest("invalid reference name or type");
        }
        // When hash is null the default branch must exist, otherwise ref throws a 404.
        String at = hash != null ? hash : ref(defaultBranch).hash();
        // NO_ANCESTOR has no stored commit, so it is accepted without a lookup.
        if (!at.equals(NO_ANCESTOR) && backend.commit(at) == null) {
            throw StoreException.notFound("commit '" + at + "' not found");
        }
        Ref ref = new Ref(name, type.name(), at);
        if (!backend.create(ref)) {
            throw StoreException.conflict("reference '" + name + "' already exists");
        }
        // The entry is written only after the backend created the reference, so a failed create
        // leaves no entry.
        reflog("CREATE", ref, null, at);
        return ref;
    }

    public void delete(String name, ReferenceType type, String expectedHash) {
        Ref ref = ref(name);
        // A given type that does not match the reference counts as not found, so deleting a tag as
        // a branch answers 404.
        if (type != null && !ref.type().equals(type.name())) {
            throw StoreException.notFound(type + " '" + name + "' not found");
        }
        // The backend compares the hash itself, so a change made after ref was read still gives a
        // conflict.
        if (!backend.delete(name, required(expectedHash))) {
            throw StoreException.conflict("reference '" + name + "' is not at hash " + expectedHash);
        }
        reflog("DELETE", ref, expectedHash, null);
    }

    /** Commits the operations to the branch if it is at expectedHash; answers the new hash. */
    public String commit(String branch, String expectedHash, String message, String author,
            List<Operation> operations) {
        Ref ref = ref(branch);
        if (!ref.type().equals(ReferenceType.BRANCH.name())) {
            throw StoreException.badRequest("'" + branch + "' is not a branch");
        }
        if (operations == null || operations.isEmpty()) {
            throw StoreException.badRequest("no operations");
        }
        for (Operation op : operations) {
            // A PUT must carry a JSON object; arrays, scalars or missing content make the
            // operation invalid.
            boolean put = op != null && "PUT".equals(op.type()) && op.content() != null && op.content().isObject();
            if (op == null || op.key() == null || !put && !"DELETE".equals(op.type())) {
                throw StoreException.badRequest("invalid operation " + op);
            }
        }
        // This early check fails fast, and the backend update below is the check that holds when
        // calls run at the same time.
        if (!required(expectedHash).equals(ref.hash())) {
            throw StoreException.conflict("branch '" + branch + "' is not at hash " + expectedHash);
        }
        // The hash field is null while hashing, so the hash covers the parent, message, author,
        // time and operations, but not itself.
        Commit commit = new Commit(null, expectedHash, message, author, Instant.now().toString(),
                List.copyOf(operations));
        // The commit time is part of the hashed JSON, so the same operations committed twice get
        // different hashes.
        String hash = sha256(json(commit));
        backend.putCommit(hash, json(new Commit(hash, commit.parent(), message, author, commit.commitTime(),
                commit.operations())));
        // The commit is stored before the branch moves. If the move fails, the commit stays stored
        // but no reference points at it.
        if (!backend.update(branch, expectedHash, hash)) {
            throw StoreException.conflict("branch '" + branch + "' is not at hash " + expectedHash);
        }
        reflog("COMMIT", ref, expectedHash, hash);
        return hash;
    }

    /** The commits of a reference, newest first, made after and before the given times (each optional). */
    public List<Commit> log(String ref, Instant after, Instant before) {
        List<Commit> log = new ArrayList<>();
        for (Commit c : history(ref(ref).hash())) {
            // commitTime was written by Instant.toString, so Instant.parse reads it back.
            Instant t = Instant.parse(c.commitTime());
            // Both bounds are exclusive, so a commit made exactly at after or before is left out.
            if ((after == null || t.isAfter(after)) && (before == null || t.isBefore(before))) {
                log.add(c);
            }
        }
        return log;
    }

    /** What the reference's commits leave, sorted by key. */
    public Map<ContentKey, JsonNode> contents(String ref) {
        return contentsAt(ref(ref).hash());
    }

    /** The commits from this hash back to the empty one, newest first. */
    private List<Commit> history(String hash) {
        List<Commit> history = new ArrayList<>();
        // Follows parent links down to the empty commit, one backend read per step, so the cost
        // grows with the length of the history.
        for (String h = hash; !h.equals(NO_ANCESTOR);) {
            Commit c = read(backend.commit(h), Commit.class);
            history.add(c);
            h = c.parent();
        }
        return history;
    }

    /** What the commits up to this hash leave, sorted by key. */
    private Map<ContentKey, JsonNode> contentsAt(String hash) {
        List<Commit> log = history(hash);
        // Replays oldest first, so later operations win. Example: PUT a, then DELETE a, then PUT a
        // leaves the content of the last PUT.
        Collections.reverse(log);
        Map<ContentKey, JsonNode> map = new TreeMap<>();
        for (Commit c : log) {
            for (Operation op : c.operations()) {
                if (op.type().equals("PUT")) {
                    map.put(op.key(), op.content());
                } else {
                    map.remove(op.key());
                }
            }
        }
        return map;
    }

    public JsonNode content(String ref, ContentKey key) {
        // A null reference means the default branch.
        JsonNode content = contents(ref == null ? defaultBranch : ref).get(key);
        if (content == null) {
            throw StoreException.notFound("no content for '" + key + "'");
        }
        return content;
    }

    public List<Diff> diff(String from, String to) {
        Map<ContentKey, JsonNode> a = contents(from);
        Map<ContentKey, JsonNode> b = contents(to);
        TreeSet<ContentKey> keys = new TreeSet<>(a.keySet());
        keys.addAll(b.keySet());
        // A key found on only one side appears with null on the other, and Objects.equals compares
        // the JSON trees by value.
        return keys.stream().filter(k -> !Objects.equals(a.get(k), b.get(k)))
                .map(k -> new Diff(k, a.get(k), b.get(k))).toList();
    }

    public List<RefLogEntry> reflog() {
        return backend.reflog().stream().map(j -> read(j, RefLogEntry.class)).toList();
    }

    public List<Namespace> namespaces(String ref) {
        return contents(ref).entrySet().stream().filter(e -> NAMESPACE.equals(e.getValue()))
                .map(e -> new Namespace(e.getKey().elements())).toList();
    }

    public Namespace namespace(String ref, Namespace ns) {
        if (!NAMESPACE.equals(contents(ref).get(ns.key()))) {
            throw StoreException.notFound("namespace '" + ns + "' not found");
        }
        return ns;
    }

    public Namespace createNamespace(String branch, Namespace ns) {
        String head = ref(branch).hash();
        // Any existing content at that key, namespace or not, blocks creation.
        if (contentsAt(head).containsKey(ns.key())) {
            throw StoreException.conflict("'" + ns + "' already exists");
        }
        // Passing the head just read as expectedHash makes the commit fail with a 409 if the
        // branch has moved since then.
        commit(branch, head, "create namespace " + ns, null, List.of(new Operation("PUT", ns.key(), NAMESPACE)));
        return ns;
    }

    public void deleteNamespace(String branch, Namespace ns) {
        String head = ref(branch).hash();
        Map<ContentKey, JsonNode> contents = contentsAt(head);
        if (!NAMESPACE.equals(contents.get(ns.key()))) {
            throw StoreException.notFound("namespace '" + ns + "' not found");
        }
        // Only keys strictly below the namespace count, not the namespace entry itself.
        if (contents.keySet().stream().anyMatch(k -> k.under(ns.elements()))) {
            throw StoreException.conflict("namespace '" + ns + "' is not empty");
        }
        commit(branch, head, "delete namespace " + ns, null, List.of(new Operation("DELETE", ns.key(), null)));
    }

    private static String required(String expectedHash) {
        if (expectedHash == null) {
            throw StoreException.badRequest("expectedHash is required");
        }
        return expectedHash;
    }

    private void reflog(String operation, Ref ref, String previous, String next) {
        String id;
        synchronized (this) {
            // Math.max keeps ids from going backwards if the clock does. Example: two calls in the
            // same millisecond 5000 get counters 0 and 1, and a later millisecond resets the
            // counter to 0.
            long now = Math.max(System.currentTimeMillis(), lastMillis);
            counter = now == lastMillis ? counter + 1 : 0;
            lastMillis = now;
            // The id is 15 zero-padded digits of milliseconds followed by 6 of counter, so ids of
            // equal width sort as strings in time order.
            id = String.format("%015d%06d", now, counter);
        }
        // The backend write runs outside the lock, so only the creation of the id is serialized.
        backend.addReflog(id, json(new RefLogEntry(id, operation, ref.name(), ref.type(), previous, next)));
    }

    private String json(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> T read(String json, Class<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String s) {
        try {
            // Gives SHA-256 as 64 lowercase hex characters, the same width as NO_ANCESTOR.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
