package com.caldefen.securefileio;

import java.io.File;
import java.io.InputStream;

/**
 * FileInputStream for reading encrypted file.
 * Provide same interface as Java FileInputStream.
 * The interface also allow you to check the size and seek.
 */
public class FileInputStream extends InputStream
{
  /*
   * FileInputStream member.
   */
  private SecureFile istream;

  /*
   * FileInputStream constuctor.
   */
  public FileInputStream (File file) {
    this (file.getPath(), "");
  }

  /*
   * FileInputStream constuctor.
   */
  public FileInputStream (File file, String password) {
    this (file.getPath(), password);
  }

  /*
   * FileInputStream constuctor.
   */
  public FileInputStream (String path, String password) {
    // Read-only open without O_CREAT, so a missing file is not created and the mode bits have no
    // effect on an existing one.
    istream = new SecureFile (path, password, SecureFile.O_RDONLY, SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
  }

  /**
   * Just rerturn the difference between file size and current position.
   */
  @Override
  public int available () {
    // The remaining count is narrowed to int, so a difference above 2147483647 is reported as
    // Integer.MAX_VALUE.
    return (int) Math.min (Integer.MAX_VALUE, istream.size () - istream.position ());
  }

  /**
   * Close and release the decryption file.
   */
  @Override
  public void close () {
    istream.close ();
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
    return istream.position ();
  }

  /**
   * The read interface read byte one by one.
   */
  @Override
  public int read () {
    byte [] buf = new byte [1];
    // At the end of the file nothing is read, and -1 tells the caller so.
    if (read (buf) < 1) {
      return -1;
    }
    // Masking maps the signed byte into 0..255 as InputStream.read requires; byte -1 becomes 255.
    return buf [0] & 0xff;
  }

  /**
   * Read as many byte of data as size of byte array.
   */
  @Override
  public int read (byte b[])  {
    return read (b, 0, b.length);
  }

  /**
   * Direction interface call the SecureFile.
   */
  @Override
  public int read (byte b[], int off, int len) {
    int n = istream.read (b, off, len);
    return (n == 0 && len > 0) ? -1 : n;
  }

  /**
   * Seeking on the decrypted file.
   */
  public void seek (long offset) {
    istream.seek (offset);
  }

  /**
   * Check the file size.
   */
  public long size () {
    return istream.size ();
  }

  /**
   * Skipping data and return the real skipped data.
   */
  @Override
  public long skip (long n) {
    // Measures the skip from the positions before and after, so the result reflects where the
    // native skip actually left the file, not n.
    long pos = istream.position ();
    istream.skip (n);
    return istream.position () - pos;
  }
}
