/*
 * Empty interface with no members; CdOtpInputField holds one in a public nullable property.
 */
package com.dorridex.core_design.inputfield.otp

interface OtpCompletionListener
