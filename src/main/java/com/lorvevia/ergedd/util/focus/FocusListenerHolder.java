/*
 * Declares a final class with no members beyond the implicit constructor.
 */
package com.lorvevia.ergedd.util.focus;

public final class FocusListenerHolder {
}
