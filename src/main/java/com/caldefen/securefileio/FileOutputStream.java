package com.caldefen.securefileio;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream for writing encrypted file.
 * Provide same interface as Java FileOutputStream.
 */
public class FileOutputStream extends OutputStream
{
  /*
   * FileOutputStream member.
   */
  private SecureFile ostream;

  /*
   * FileOutputStream constuctor.
   */
  public FileOutputStream (File file) {
    this (file.getPath (), "", false);
  }

  /*
   * FileOutputStream constuctor.
   */
  public FileOutputStream (File file, String password) {
    this (file.getPath (), password);
  }

  /*
   * FileOutputStream constuctor.
   */
  public FileOutputStream (File file, boolean append) {
    this (file.getPath (), "", append);
  }

  /*
   * FileOutputStream constuctor.
   */
  public FileOutputStream (String path, String password) {
    this (path, password, false);
  }

  /*
   * FileOutputStream constuctor.
   */
  public FileOutputStream (String path, String password, boolean append) {
    // Append keeps existing content, while the else branch truncates it. Both create a missing
    // file with mode 0x1a4, octal 0644: owner read/write, group and others read.
    if (append) {
      ostream = new SecureFile (path, password, SecureFile.O_RDWR | SecureFile.O_CREAT | SecureFile.O_APPEND, SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
    } else {
      ostream = new SecureFile (path, password, SecureFile.O_RDWR | SecureFile.O_CREAT | SecureFile.O_TRUNC, SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
    }
  }

  /**
   * OutputStream close file interface.
   */
  @Override
  public void close () throws IOException {
    // Releases the native handle first. OutputStream.close itself does nothing.
    ostream.close ();
    super.close ();
  }

  /**
   * OutputStream finalization interface.
   */
  @Override
  protected void finalize () throws Throwable {
    // Closes the native handle if the caller did not. SecureFile's own finalize closes it again.
    close ();
    super.finalize ();
  }

  /**
   * Interface for OutputStream flush; does nothing.
   */
  @Override
  public void flush () {
  }

  /**
   * Allow caller to check current position on the opened file.
   */
  public long position () {
    return ostream.position ();
  }

  /**
   * Seek in decryption file.
   */
  public void seek (long offset) {
    ostream.seek (offset);
  }

  /**
   * Return decryption file size.
   */
  public long size () {
    return ostream.size ();
  }

  /**
   * The write interface write byte one by one.
   */
  @Override
  public void write (int b) {
    // The cast keeps only the low 8 bits, as OutputStream.write(int) specifies; 0x1FF writes 0xFF.
    byte [] buf = new byte [] { (byte) b };
    write (buf);
  }

  /**
   * Write as many byte of data as size of byte array.
   */
  @Override
  public void write (byte b[]) {
    ostream.write (b, 0, b.length);
  }

  /**
   * Direction interface call the SecureFile.
   */
  @Override
  public void write (byte b[], int off, int len) {
    ostream.write (b, off, len);
  }
}
