/*
 * Casts each step's untyped argument to File and hands it to the matching handler; a non-File
 * argument throws.
 */
package com.lorvevia.ergedd.ui.phone.activity

import java.io.File

suspend fun AudioBookActivity.toStepOne(any: Any?) = handleFile(any as File)

suspend fun AudioBookActivity.toStepTwo(any: Any?) = unZipFile(any as File)
