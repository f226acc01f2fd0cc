/*
 * Holds a namespace's dotted elements under the same rules as ContentKey, parses them from a path,
 * and converts them to the key under which VersionStore records the namespace marker.
 */
package org.projectnessie.services.store;

import java.util.List;

/** A namespace: a content key held as an entry of its own. */
public record Namespace(List<String> elements) {
    public Namespace {
        elements = ContentKey.check(elements);
    }

    public static Namespace parse(String path) {
        return new Namespace(ContentKey.split(path));
    }

    public ContentKey key() {
        return new ContentKey(elements);
    }

    @Override
    public String toString() {
        return String.join(".", elements);
    }
}
