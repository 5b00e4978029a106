/*
 * Declares an empty final class that carries no state or methods.
 */
package com.lorvevia.ergedd.util.focus;

public final class FocusRequestHolder {
}
