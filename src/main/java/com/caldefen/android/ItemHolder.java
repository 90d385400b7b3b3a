package com.caldefen.android;

import java.util.ArrayList;

/**
 * Holds a shared, unsynchronized list that callers modify directly.
 */
final class ItemHolder {

    final ArrayList<Object> items = new ArrayList<>();
}
