/*
 * Wraps the threats list under the JSON key "threats"; the raw List type leaves the element type
 * to whoever fills it.
 */
package com.caldefen.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThreatList {

    @Expose
    @SerializedName("threats")
    public List threats;
}
