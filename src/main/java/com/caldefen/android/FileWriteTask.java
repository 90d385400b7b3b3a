package com.caldefen.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * The FileWriteTask class is a subclass of BackgroundTask and is responsible for writing files asynchronously in the background.
 * It takes a Context and a ConfigListener as parameters in its constructor.
 * The doInBackground method is overridden to handle the file writing logic.
 * It iterates through the array of FileData objects and writes the contents of each file to the app's files directory.
 * The FileData object contains the filename and the byte array of the file's content.
 * After writing all the files, it creates a FileIOResult object with any encountered IOException and the list of completed files.
 * Finally, it calls the onFileIOTaskComplete method of the ConfigListener callback, passing the FileIOResult object.
 * The onRejected method is also overridden to handle the case when the task is rejected.
 * It creates a new FileIOResult object with the rejected exception and null for the completed files.
 * Then, it calls the onFileIOTaskComplete method of the ConfigListener callback, passing the rejected FileIOResult object.
 */
public final class FileWriteTask extends BackgroundTask {
    private final Context context;
    private final ConfigListener callback;

    public FileWriteTask(Context context, ConfigListener configListener) {
        this.context = context;
        this.callback = configListener;
    }

    /**
     * Each name resolves under the app's files directory, and FileOutputStream replaces any
     * existing content. Only entries written without error are listed, and only the last
     * IOException is kept. The callback runs on the executor thread.
     */
    private FileIOResult writeFiles(FileData... fileDataArr) {
        ArrayList arrayList = new ArrayList();
        IOException exception = null;
        for (FileData fileData : fileDataArr) {
            File file = new File(this.context.getFilesDir(), fileData.name);
            try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(fileData.data);
                fileOutputStream.flush();
                arrayList.add(fileData);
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
        // The arguments must arrive as a FileData[] itself, or the cast throws ClassCastException
        // on the worker thread.
        return writeFiles((FileData[]) objArr);
    }

    @Override
    protected final void onRejected(RejectedExecutionException rejectedExecutionException) {
        // The file list is null here, so callbacks must handle both a null list and an empty one.
        this.callback.onFileIOTaskComplete(new FileIOResult(rejectedExecutionException, null));
    }
}
