/*
 * Signals store failures as unchecked exceptions that carry an HTTP status. The badRequest,
 * notFound and conflict factories create them, so callers need not pass the numbers.
 */
package org.projectnessie.services.store;

/** An error of the store, carrying the HTTP status it stands for: 400, 404 or 409. */
public class StoreException extends RuntimeException {
    private final int status;

    public StoreException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int status() {
        return status;
    }

    public static StoreException badRequest(String message) {
        return new StoreException(400, message);
    }

    public static StoreException notFound(String message) {
        return new StoreException(404, message);
    }

    public static StoreException conflict(String message) {
        return new StoreException(409, message);
    }
}
