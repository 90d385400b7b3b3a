/*
 * Copies named files from the app's bundled assets into its private files directory on one
 * background thread, then reports the copied bytes to a ConfigListener. execute on BackgroundTask
 * passes the name array to doInBackground, which runs copyAssets; each asset is streamed through
 * copyStream, read back from disk and wrapped as FileData. The listener receives every successful
 * copy plus the last exception seen, or, if the executor refuses the job, the rejection with a
 * null list. A second execute call does nothing, because execute shuts the executor down after the
 * first submit.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * This class represents a task for copying assets from the app's assets folder to the app's files directory.
 * It extends the BackgroundTask class and implements the necessary methods to perform the asset copy operation.
 */
final class AssetCopyTask extends BackgroundTask {
    /**
     * Table read by decodeString as a chain of differences; single entries such as index 8 also
     * serve as size and offset seeds in the error path of copyAssets.
     */
    private static final byte[] stringTable = {69, 3, 89, 73, 3, -10, -5, 5, -1, 66, -86, 3, 77, -69, -14, -3, -11, 87, -67, -20,
            -2, 12, -17, 82, -72, -5, -5, 5, 41, 24, -46, -3, -11, 54, -52, -2, 12, -17, 44, -37, -5, 5, 15, -29, 39,
            -37, -5, 5, -16, 45, -39, -11, 28, -15, -20, 6};
    private final Context context;
    private final ConfigListener callback;

    public AssetCopyTask(Context context, ConfigListener configListener) {
        this.context = context;
        this.callback = configListener;
    }

    /**
     * Names are handled in order, and a failing name does not stop the loop, so the result can
     * hold some files and an exception at once; only the latest failure is kept. An empty array
     * gives an empty list and a null exception.
     */
    private FileIOResult copyAssets(String... strArr) {
        ArrayList arrayList = new ArrayList();
        AssetManager assets = this.context.getAssets();
        Exception exception = null;
        for (String str : strArr) {
            // Each asset is copied, then the written file is read back
            try (InputStream open = assets.open(str);
                 FileOutputStream fileOutputStream = new FileOutputStream(new File(this.context.getFilesDir(), str));
                 InputStream fileInputStream = new FileInputStream(new File(this.context.getFilesDir(), str))) {
                copyStream(open, fileOutputStream);
                fileOutputStream.flush();
                // The buffer is sized from available() on the freshly flushed file and filled by a
                // single read, so FileData holds what was written to disk.
                byte[] bArr = new byte[fileInputStream.available()];
                fileInputStream.read(bArr);
                arrayList.add(new FileData(str, bArr));
            } catch (IOException e) {
                // Reached when the asset cannot be opened or the target file cannot be created,
                // written or read; the name is skipped and the loop goes on.
                exception = e;
                // Failure messages are built but not logged
                int size = stringTable[8] + 1;
                decodeString(size, size, -stringTable[8]).intern();
                int offset = -stringTable[8];
                new StringBuilder().append(decodeString(stringTable[8] + 1, offset, offset - 1).intern()).append(str);
            } catch (Exception e) {
                exception = e;
            }
        }
        FileIOResult fileIOResult = new FileIOResult(exception, arrayList);
        // The listener runs on the executor thread, before this method returns.
        this.callback.onFileIOTaskComplete(fileIOResult);
        return fileIOResult;
    }

    /**
     * Builds a byte string of length 27 - 4 * sizeSeed (sizeSeed 1 gives 23 bytes), starting at
     * 102 - 35 * charSeed and reading the table from index 30 - 26 * offsetSeed; each next byte is
     * the previous one minus the table entry minus 2.
     */
    private static String decodeString(int sizeSeed, int offsetSeed, int charSeed) {
        int current = 102 - charSeed * 35;
        int index = 30 - offsetSeed * 26;
        byte[] bArr = new byte[27 - sizeSeed * 4];
        int length = bArr.length - 1;
        int position = 0;
        while (true) {
            bArr[position] = (byte) current;
            if (position == length) {
                // The hibyte constructor turns each byte into the char of the same low 8 bits,
                // with no charset.
                return new String(bArr, 0);
            }
            byte b = stringTable[index];
            position++;
            current = current - b - 2;
            index++;
        }
    }

    /**
     * Moves data in 1024-byte chunks until read returns -1; neither stream is closed here, since
     * the caller's try-with-resources owns them.
     */
    private static void copyStream(InputStream inputStream, FileOutputStream fileOutputStream) throws IOException {
        byte[] bArr = new byte[1024];
        while (true) {
            int read = inputStream.read(bArr);
            if (read == -1) {
                return;
            }
            fileOutputStream.write(bArr, 0, read);
        }
    }

    @Override
    protected final FileIOResult doInBackground(Object[] objArr) {
        // The argument must really be a String[], as in execute(namesArray); passing loose strings
        // to execute builds an Object[] and this cast throws ClassCastException.
        return copyAssets((String[]) objArr);
    }

    @Override
    protected final void onRejected(RejectedExecutionException rejectedExecutionException) {
        // Runs on the caller's thread, inside execute, when the executor will not take the job.
        this.callback.onFileIOTaskComplete(new FileIOResult(rejectedExecutionException, null));
    }
}
