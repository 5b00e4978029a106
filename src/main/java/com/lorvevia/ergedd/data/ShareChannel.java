/*
 * Lists three share channels; the constant names keep their mixed case, which matters for name()
 * and valueOf().
 */
package com.lorvevia.ergedd.data;

public enum ShareChannel {
    Wechat, Moment, qq
}
