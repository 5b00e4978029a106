/*
 * Masks a phone string and embeds it in the sent-code message.
 */
package com.lorvevia.ergedd.view.vlog

fun getPassStyle(phoneStr: String?) = "验证码已发送至 ${phoneStr?.toPassStyle()}"

internal fun String.toPassStyle(): String {
    var result = StringBuilder()
    // E.g. 13812345678 becomes 138****5678.
    this.forEachIndexed { index, c ->
        if (index > 2 && index <= 6) { //手机号脱敏，第4到7位用*代替
            result.append("*")
        } else {
            result.append(c)
        }
    }
    return result.toString()
}
