/*
 * Holds one mutable list of boxed integers, shared by reference.
 */
package com.caldefen.android;

import java.util.ArrayList;

final class ItemHolder {

    final ArrayList<Integer> items = new ArrayList<>();
}
