/*
 * Validates and holds the dotted key under which content is stored, and parses keys from path
 * strings. Namespace shares check, so both reject the same inputs with a 400 StoreException.
 */
package org.projectnessie.services.store;

import java.util.Arrays;
import java.util.List;

/** A content key: a non-empty list of non-empty elements without dots, written "a.b.c" in paths. */
public record ContentKey(List<String> elements) implements Comparable<ContentKey> {
    public ContentKey {
        // The compact constructor replaces the list with the unmodifiable copy that check returns.
        elements = check(elements);
    }

    static List<String> check(List<String> elements) {
        if (elements == null || elements.isEmpty()
                || elements.stream().anyMatch(e -> e == null || e.isEmpty() || e.contains("."))) {
            throw StoreException.badRequest("invalid key " + elements);
        }
        return List.copyOf(elements);
    }

    static List<String> split(String path) {
        // The limit -1 keeps trailing empty strings, so "a." yields [a, ""], which check then
        // rejects instead of reading it as "a". A null path becomes [""] and is rejected too.
        return Arrays.asList((path == null ? "" : path).split("\\.", -1));
    }

    public static ContentKey parse(String path) {
        return new ContentKey(split(path));
    }

    /** Whether this key lies strictly under the given elements. */
    public boolean under(List<String> prefix) {
        // Example: [a, b, c] is under [a, b], but [a, b] is not under itself.
        return elements.size() > prefix.size() && elements.subList(0, prefix.size()).equals(prefix);
    }

    @Override
    public int compareTo(ContentKey other) {
        // Orders by the dotted string, and this is the order that the TreeMap in VersionStore uses
        // for contents.
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return String.join(".", elements);
    }
}
