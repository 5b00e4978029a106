/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.lorvevia.ergedd.util.focus;

public final class FocusCallbackHolder {
}
