/*
 * A plain holder pairing a message string with a ClientState and an untyped list.
 */
package com.caldefen.android;

import java.util.List;

public final class ResponseWrapper {
    public String message;
    public ClientState state;
    public List items;
}
