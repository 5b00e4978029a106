/*
 * Ends the JVM through System.exit; the throw after it satisfies the Void return type and fails
 * loudly if exit ever returns.
 */
package app.exit;

import annotations.NoReturn;

public final class ExitHelper {
    @NoReturn
    public static final Void haltJvm(int i) {
        System.exit(i);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
