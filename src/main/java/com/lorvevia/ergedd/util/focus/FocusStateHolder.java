/*
 * A final class whose body is empty, with no fields or methods.
 */
package com.lorvevia.ergedd.util.focus;

public final class FocusStateHolder {
}
