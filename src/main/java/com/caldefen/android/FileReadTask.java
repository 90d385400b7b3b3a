package com.caldefen.android;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * The FileReadTask class is a subclass of BackgroundTask and is responsible for reading files asynchronously in the background.
 * It takes in a Context and a ConfigListener as parameters in its constructor.
 * The doInBackground method is overridden to handle the file reading logic.
 * It iterates through the list of file names provided as parameters and reads the content of each file.
 * The file content is stored as FileData objects in an ArrayList.
 * If any IOException occurs during the file reading process, it is caught and kept as the result's exception.
 * After all the files are read, the onFileIOTaskComplete method is called on the callback with the result.
 * The onRejected method is also overridden to handle the case where the task execution is rejected.
 * It calls the onFileIOTaskComplete method on the callback with a new FileIOResult
 * that contains the RejectedExecutionException 'e' as the exception and null as the completed files list.
 */
final class FileReadTask extends BackgroundTask {
    private final Context context;
    private final ConfigListener callback;

    public FileReadTask(Context context, ConfigListener configListener) {
        this.context = context;
        this.callback = configListener;
    }

    /**
     * Each name is opened in the app's private files directory. A file that fails is left out of
     * the list. Only the last IOException is kept. The callback runs on the executor thread.
     */
    private FileIOResult readFiles(String... strArr) {
        ArrayList arrayList = new ArrayList();
        IOException exception = null;
        for (String str : strArr) {
            try (InputStream openFileInput = this.context.openFileInput(str)) {
                // The buffer is sized by available() and filled with a single read.
                byte[] bArr = new byte[openFileInput.available()];
                openFileInput.read(bArr);
                arrayList.add(new FileData(str, bArr));
            } catch (IOException e) {
                exception = e;
            }
        }
        FileIOResult fileIOResult = new FileIOResult(exception, arrayList);
        this.callback.onFileIOTaskComplete(fileIOResult);
        return fileIOResult;
    }

    @Override
    protected final FileIOResult doInBackground(Object[] objArr) {
        // The arguments must arrive as a String[] itself, or the cast throws ClassCastException on
        // the worker thread.
        return readFiles((String[]) objArr);
    }

    @Override
    protected final void onRejected(RejectedExecutionException rejectedExecutionException) {
        this.callback.onFileIOTaskComplete(new FileIOResult(rejectedExecutionException, null));
    }
}
