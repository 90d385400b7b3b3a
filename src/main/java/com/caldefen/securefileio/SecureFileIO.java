package com.caldefen.securefileio;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Java utility for secure file IO provides some utility functions to use more easily.
 * There are multiple methods to read/write secure file.
 * e.g basefile, filestream, plain text and etc. Depending on the enviroment
 * each can be used respectively.
 */
public final class SecureFileIO
{
  private SecureFileIO () {
  }

  /**
   * Deprecated initialization interface; always returns 1.
   */
  @Deprecated
  public static int initSecureFileIO (byte [] config) {
    return 1;
  }

  /**
   * Return the version of securefileio.
   */
  @Deprecated
  public static int version () {
    return 1;
  }

  /**
   * Return true if data need upgrading or false if not.
   */
  public static boolean isUpgradeDataNeeded (byte [] data) {
    return SecureData.isUpgradeDataNeeded (data);
  }

  /**
   * Return true if file need upgrading or false if not.
   */
  public static boolean isUpgradeFileNeeded (String path, String oldPassword) {
    return SecureFile.isUpgradeFileNeeded (path, oldPassword);
  }

  /**
   * Return a decrypted byte array.
   */
  public static byte [] decryptData (byte [] data) {
    return SecureData.decrypt (data);
  }

  /**
   * Return a encrypted byte array.
   */
  public static byte [] encryptData (byte [] data) {
    return SecureData.encrypt (data);
  }

  /**
   * Return a upgraded byte array.
   */
  public static byte [] upgradeData (byte [] data) {
    return SecureData.upgradeData (data);
  }

  /**
   * Decrypted data and return in a byte array.
   */
  public static byte [] decryptFile (String path, String password) {
    SecureFile istream = new SecureFile (path, password, SecureFile.O_RDONLY, SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
    int off = 0;
    // The size is narrowed to int, so the whole plaintext must fit in one array.
    int len = (int) istream.size ();
    int num = 0;
    byte [] buf = new byte [len];
    // Loops because one read may return fewer bytes than asked. A read of 0 stops early and leaves
    // the rest of buf zero: with size 10, reads of 6 then 0 return 10 bytes whose last 4 are zero.
    // With size 0, read is still called once with len 0.
    do {
      num = istream.read (buf, off, len - off);
      if (num == 0) {
        break;
      }
      off += num;
    } while (off < len);
    istream.close ();
    return buf;
  }

  /**
   * Decrypted data and return in String (UTF-8).
   */
  public static String decryptString (String path, String password) throws UnsupportedEncodingException {
    byte [] data = decryptFile (path, password);
    // UTF-8 matches what encryptString writes.
    return new String (data, "UTF-8");
  }

  /**
   * Upgrade secrue file.
   */
  public static boolean upgradeFile (String path, String oldPassword, String newPassword) {
    return SecureFile.upgradeFile (path, oldPassword, newPassword);
  }

  /**
   * Upgrade secrue file and save in other file.
   */
  public static boolean upgradeFile (String inpath, String oldPassword, String outpath, String newPassword) {
    return SecureFile.upgradeFile (inpath, outpath, oldPassword, newPassword);
  }

  /**
   * Update secrue file.
   */
  public static void updateFile (String path, String oldPassword, String newPassword) {
    SecureFile.updateFile (path, oldPassword, newPassword);
  }

  /**
   * Encrypt in file.
   */
  public static void encryptFile (String path, String password) {
    SecureFile.encryptFile (path, password);
  }

  /**
   * Encrypt in file and save in other file.
   */
  public static void encryptFile (String inpath, String outpath, String password) {
    SecureFile.encryptFile (inpath, outpath, password);
  }

  /**
   * Encrypt in byte array.
   * With override set, the data is written to a temporary file first and
   * then renamed over the target.
   */
  public static void encryptData (byte [] data, String path, String password, boolean override) {
    if (override) {
      File file = new File (path);
      // Writes to path + ".tmp" first, then deletes the target and renames the temp over it.
      File temp = new File (path + ".tmp");
      boolean keep = false;
      try {
        SecureFile ostream = new SecureFile (temp.getPath (), password, SecureFile.O_RDWR | SecureFile.O_CREAT | SecureFile.O_TRUNC, SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
        ostream.write (data, 0, data.length);
        ostream.close ();
        // The target is deleted first because File.renameTo may not replace an existing file on
        // every platform.
        file.delete ();
        keep = true;
        keep = !temp.renameTo (file);
      } finally {
        // If anything throws before the target is deleted, this removes the temp. If the rename
        // fails after the target is deleted, the temp is kept so the data is not lost.
        if (!keep) {
          temp.delete ();
        }
      }
    } else {
      // Without override, the target is truncated and written directly.
      SecureFile ostream = new SecureFile (path, password, SecureFile.O_RDWR | SecureFile.O_CREAT | SecureFile.O_TRUNC, SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
      ostream.write (data, 0, data.length);
      ostream.close ();
    }
  }

  /**
   * Encrypt in string (UTF-8).
   */
  public static void encryptString (String data, String path, String password, boolean override) throws UnsupportedEncodingException {
    // Encodes as UTF-8, which decryptString expects.
    encryptData (data.getBytes ("UTF-8"), path, password, override);
  }
}
