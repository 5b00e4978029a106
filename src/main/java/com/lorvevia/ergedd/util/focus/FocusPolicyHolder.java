/*
 * A final class with nothing in its body: no fields or methods.
 */
package com.lorvevia.ergedd.util.focus;

public final class FocusPolicyHolder {
}
