package com.caldefen.securefileio;

import java.io.Closeable;

/**
 * Java interface for secure file IO provides file open, read/write, close and etc.
 * Most of the file operation can work on encryption file directly without
 * concerning the encrpytion/decryption details.
 * There is also interface providing upgrade functionality.
 */
public class SecureFile implements Closeable
{
  static {
    // SecureData loads the same two libraries. Repeating loadLibrary for an already loaded library
    // in the same class loader has no effect.
    try {
      System.loadLibrary ("vosWrapperEx");
      System.loadLibrary ("securefileio");
    } catch (Exception e) {
    }
  }

  /*
   * Open flag.
   */
  public static final int O_RDONLY        = 0x0000;
  /**
   * These values are passed unchanged to nativeInit. O_RDONLY is 0, so read-only means leaving out
   * O_RDWR. O_ACCMODE (0x0003) masks the access bits.
   */
  public static final int O_RDWR          = 0x0002;
  public static final int O_ACCMODE       = 0x0003;
  public static final int O_NONBLOCK      = 0x0800;
  public static final int O_APPEND        = 0x0400;
  public static final int O_CREAT         = 0x0040;
  public static final int O_TRUNC         = 0x0200;
  public static final int O_EXCL          = 0x0080;
  public static final int O_NOFOLLOW      = 0x20000;
  public static final int O_CLOEXEC       = 0x80000;

  /*
   * File mode flag.
   */
  public static final int S_IXUSR     = 0x0040;
  /**
   * These are permission bits to be combined with |. S_IRUSR|S_IWUSR|S_IRGRP|S_IROTH =
   * 0x100+0x80+0x20+0x4 = 0x1a4, octal 0644. Each S_IRWX* is the sum of its three bits, e.g.
   * S_IRWXU = 0x40+0x80+0x100.
   */
  public static final int S_IRUSR     = 0x0100;
  public static final int S_IWUSR     = 0x0080;
  public static final int S_IRWXU     = 0x01c0;
  public static final int S_IXGRP     = 0x0008;
  public static final int S_IRGRP     = 0x0020;
  public static final int S_IWGRP     = 0x0010;
  public static final int S_IRWXG     = 0x0038;
  public static final int S_IXOTH     = 0x0001;
  public static final int S_IROTH     = 0x0004;
  public static final int S_IWOTH     = 0x0002;
  public static final int S_IRWXO     = 0x0007;

  /*
   * Native file handle.
   */
  private long nativeHandle = 0;

  /*
   * Native JNI call to open the encrypted file.
   */
  private static native long nativeInit (String path, String password, int flag, int mode);

  /*
   * Native JNI call to read encrypted file.
   */
  private native int nativeRead (long handle, byte [] b, int off, int len);

  /*
   * Native JNI call to write encrypted file.
   */
  private native int nativeWrite (long handle, byte [] b, int off, int len);

  /*
   * Native JNI call to close encrypted file.
   */
  private native int nativeClose (long handle);

  /*
   * Native JNI call to check file position.
   */
  private native long nativePosition (long handle);

  /*
   * Native JNI call to seek file position.
   */
  private native int nativeSeek (long handle, long offset);

  /*
   * Native JNI call to check file size.
   */
  private native long nativeSize (long handle);

  /*
   * Native JNI call to skip file position.
   */
  private native int nativeSkip (long handle, long n);

  /*
   * Native JNI call to set file size.
   */
  private native int nativeSetSize (long handle, long size);

  /*
   * Native JNI call to encrypt the file.
   */
  static native int encryptFile (String inpath, String password);
  static native int encryptFile (String inpath, String outpath, String password);

  /*
   * Native JNI call to update the file password.
   */
  static native int updateFile (String path, String oldPassword, String newPassword);

  /*
   * Native JNI call to check file upgrade needed.
   */
  static native boolean isUpgradeFileNeeded (String inpath, String password);

  /*
   * Native JNI call to upgrade file.
   */
  static native boolean upgradeFile (String inpath, String password1, String password2);
  static native boolean upgradeFile (String inpath, String outpath, String oldPassword, String newPassword);

  /*
   * SecureFile constuctor.
   */
  public SecureFile (String path, String password, int flag, int mode) {
    // The returned handle is passed to every later native call on this object.
    nativeHandle = nativeInit (path, password, flag, mode);
  }

  /**
   * Close and release the decryption file.
   */
  @Override
  public void close () {
    // The handle is replaced by nativeClose's int result widened to long, and later calls pass
    // that value. close can run twice per object: once explicitly and again from finalize.
    nativeHandle = nativeClose (nativeHandle);
  }

  /**
   * Just closing the file on finalize.
   */
  @Override
  protected void finalize () throws Throwable {
    close ();
    super.finalize ();
  }

  /**
   * Allow caller to check current position on the opened file.
   */
  public long position () {
    return nativePosition (nativeHandle);
  }

  /**
   * Direction interface call the SecureFile.
   */
  public int read (byte [] b, int off, int len) {
    // Returns the native count as is. decryptFile treats 0 as the end of data.
    return nativeRead (nativeHandle, b, off, len);
  }

  /**
   * Seeking on the decryption file.
   */
  public void seek (long offset) {
    // The native int status is dropped here, and in setSize and skip, so none of them reports a
    // result to the caller.
    nativeSeek (nativeHandle, offset);
  }

  /**
   * Setting decryption file size.
   */
  public void setSize (long size) {
    nativeSetSize (nativeHandle, size);
  }

  /**
   * Check the file size.
   */
  public long size () {
    return nativeSize (nativeHandle);
  }

  /**
   * Skipping data from the current position.
   */
  public void skip (long n) {
    nativeSkip (nativeHandle, n);
  }

  /**
   * Direction interface call the SecureFile.
   */
  public int write (byte [] b, int off, int len) {
    return nativeWrite (nativeHandle, b, off, len);
  }
}
