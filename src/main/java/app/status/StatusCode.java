package app.status;

/**
 * Something that answers a status code.
 */
public interface StatusCode {
    int getStatus();
}
