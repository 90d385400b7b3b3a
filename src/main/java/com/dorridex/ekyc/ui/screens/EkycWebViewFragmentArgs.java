/*
 * Reads four navigation arguments from a Bundle into a map and exposes them through typed getters.
 * The arguments are a URL string, a title string and two booleans. fromBundle, the only way to get
 * an instance, throws IllegalArgumentException if any key is absent or either string is null.
 * equals, hashCode and toString all work through the getters, so they see only these four entries.
 */
package com.dorridex.ekyc.ui.screens;

import android.os.Bundle;

import java.util.HashMap;

public class EkycWebViewFragmentArgs {
    /**
     * Raw map from key name to a String or Boolean value; it is filled only by fromBundle, and
     * each getter casts its entry back.
     */
    private final HashMap arguments = new HashMap();

    private EkycWebViewFragmentArgs() {
    }


    public static EkycWebViewFragmentArgs fromBundle(Bundle bundle) {
        EkycWebViewFragmentArgs __result = new EkycWebViewFragmentArgs();
        // Sets the loader the bundle uses if it must unparcel its contents before the reads below.
        bundle.setClassLoader(EkycWebViewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("ekycWebURL")) {
            String ekycWebURL;
            ekycWebURL = bundle.getString("ekycWebURL");
            if (ekycWebURL == null) {
                throw new IllegalArgumentException("Argument \"ekycWebURL\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("ekycWebURL", ekycWebURL);
        } else {
            throw new IllegalArgumentException("Required argument \"ekycWebURL\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("ekycWebTitle")) {
            String ekycWebTitle;
            ekycWebTitle = bundle.getString("ekycWebTitle");
            if (ekycWebTitle == null) {
                throw new IllegalArgumentException("Argument \"ekycWebTitle\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("ekycWebTitle", ekycWebTitle);
        } else {
            throw new IllegalArgumentException("Required argument \"ekycWebTitle\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isVisibleMenuOption")) {
            boolean isVisibleMenuOption;
            // getBoolean yields false when the stored value is not a boolean. Only the key's
            // presence is enforced, not its type.
            isVisibleMenuOption = bundle.getBoolean("isVisibleMenuOption");
            __result.arguments.put("isVisibleMenuOption", isVisibleMenuOption);
        } else {
            throw new IllegalArgumentException("Required argument \"isVisibleMenuOption\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isBackToHome")) {
            boolean isBackToHome;
            isBackToHome = bundle.getBoolean("isBackToHome");
            __result.arguments.put("isBackToHome", isBackToHome);
        } else {
            throw new IllegalArgumentException("Required argument \"isBackToHome\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }


    public String getEkycWebTitle() {
        return (String) arguments.get("ekycWebTitle");
    }


    public String getEkycWebUrl() {
        return (String) arguments.get("ekycWebURL");
    }


    public boolean isBackToHome() {
        // The unboxing cast never meets a missing entry, because fromBundle either stores all four
        // keys or throws.
        return (Boolean) arguments.get("isBackToHome");
    }


    public boolean isVisibleMenuOption() {
        return (Boolean) arguments.get("isVisibleMenuOption");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass is never equal to an instance of
        // this class.
        if (object == null || EkycWebViewFragmentArgs.class != object.getClass()) {
            return false;
        }
        EkycWebViewFragmentArgs that = (EkycWebViewFragmentArgs) object;
        if (arguments.containsKey("ekycWebURL") != that.arguments.containsKey("ekycWebURL")) {
            return false;
        }
        if (getEkycWebUrl() != null ? !getEkycWebUrl().equals(that.getEkycWebUrl()) : that.getEkycWebUrl() != null) {
            return false;
        }
        if (arguments.containsKey("ekycWebTitle") != that.arguments.containsKey("ekycWebTitle")) {
            return false;
        }
        if (getEkycWebTitle() != null ? !getEkycWebTitle().equals(that.getEkycWebTitle()) : that.getEkycWebTitle() != null) {
            return false;
        }
        if (arguments.containsKey("isVisibleMenuOption") != that.arguments.containsKey("isVisibleMenuOption")) {
            return false;
        }
        if (isVisibleMenuOption() != that.isVisibleMenuOption()) {
            return false;
        }
        if (arguments.containsKey("isBackToHome") != that.arguments.containsKey("isBackToHome")) {
            return false;
        }
        return isBackToHome() == that.isBackToHome();
    }

    @Override
    public int hashCode() {
        // The getters are mixed with multiplier 31 and int overflow wraps. For URL hash u, title
        // hash t, menu option true and back-to-home false, the result is 923552 + 29791u + 961t.
        int result = 1;
        result = 31 * result + (getEkycWebUrl() != null ? getEkycWebUrl().hashCode() : 0);
        result = 31 * result + (getEkycWebTitle() != null ? getEkycWebTitle().hashCode() : 0);
        result = 31 * result + (isVisibleMenuOption() ? 1 : 0);
        result = 31 * result + (isBackToHome() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EkycWebViewFragmentArgs{" +
                "ekycWebURL=" + getEkycWebUrl() +
                ", ekycWebTitle=" + getEkycWebTitle() +
                ", isVisibleMenuOption=" + isVisibleMenuOption() +
                ", isBackToHome=" + isBackToHome() +
                "}";
    }
}
