package com.caldefen.securefileio.database;

/**
 * Generated to indicate that a Cursor's index is out of bounds
 */
public class CursorIndexOutOfBoundsException extends IndexOutOfBoundsException {
    /** Class constructor that accepts the requested index and the size of the cursor */
    public CursorIndexOutOfBoundsException(int index, int size) {
        // Builds the message from both values: index 5 with size 3 gives "Index 5 requested, with
        // a size of 3".
        super("Index " + index + " requested, with a size of " + size);
    }

    /** Class constructor that accepts a string argument to be reported by the exception */
    public CursorIndexOutOfBoundsException(String detailMessage) {
        super(detailMessage);
    }
}
