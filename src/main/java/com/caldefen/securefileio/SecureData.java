/*
 * Encrypts, decrypts and upgrades byte arrays through native methods; the static block loads both
 * native libraries when the class initializes, before any native method is called.
 */
package com.caldefen.securefileio;

/**
 * Secure plain text encrytpion and decryption functions.
 * Using JNI.
 */
public final class SecureData
{
  static {
    try {
      System.loadLibrary ("vosWrapperEx");
      System.loadLibrary ("securefileio");
    } catch (Exception e) {
    }
  }

  /**
   * Private and unused here; the class offers only static methods.
   */
  private SecureData () {
  }

  public static native byte [] decrypt (byte [] data);
  public static native byte [] encrypt (byte [] data);

  public static native boolean isUpgradeDataNeeded (byte [] data);
  public static native byte [] upgradeData (byte [] data);
}
