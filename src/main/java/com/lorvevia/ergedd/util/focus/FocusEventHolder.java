/*
 * An empty final class that holds no state and defines no behavior.
 */
package com.lorvevia.ergedd.util.focus;

public final class FocusEventHolder {
}
