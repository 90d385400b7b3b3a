/*
 * Holds one package-level constant, exposed to Java under the CordovaActivityFlavorDelegateImplKt
 * class.
 */
@file:JvmName("CordovaActivityFlavorDelegateImplKt")

package org.apache.cordova

const val BACKGROUND_COLOR = "#071e33"
