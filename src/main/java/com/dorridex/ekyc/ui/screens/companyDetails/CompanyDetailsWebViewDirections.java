/*
 * Builds the navigation request that opens the web view destination, carrying a page address, a
 * title and two flags. The static factory calls the private constructor of ActionWebViewFragment,
 * which rejects null strings and stores all four values in one map. getArguments copies that map
 * into a Bundle for the navigation library, and the getters, equals, hashCode and toString all
 * read the same map. The map is only written in the constructor, so an instance does not change
 * once it is built.
 */
package com.dorridex.ekyc.ui.screens.companyDetails;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dorridex.ekyc.ui.NavDestinations;

import java.util.HashMap;

public class CompanyDetailsWebViewDirections {
    /**
     * This is the only way to build an instance from outside the class. It throws
     * IllegalArgumentException when ekycWebURL or ekycWebTitle is null, so callers must pass both
     * strings.
     */
    public static CompanyDetailsWebViewDirections.ActionWebViewFragment actionWebViewFragment(String ekycWebURL, String ekycWebTitle, boolean isVisibleMenuOption, boolean isBackToHome) {
        return new CompanyDetailsWebViewDirections.ActionWebViewFragment(ekycWebURL, ekycWebTitle, isVisibleMenuOption,isBackToHome);
    }

    public static class ActionWebViewFragment implements NavDirections {
        /**
         * Raw map from argument name to value, holding the strings as String and the flags as
         * boxed Boolean. The same key names are used for the Bundle entries.
         */
        private final HashMap arguments;

        private ActionWebViewFragment(String ekycWebURL, String ekycWebTitle, boolean isVisibleMenuOption,boolean isBackToHome) {
            this.arguments = new HashMap();
            // The URL is checked before the title, so if both are null the exception names
            // ekycWebURL and nothing is stored.
            if (ekycWebURL == null) {
                throw new IllegalArgumentException("Argument \"ekycWebURL\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("ekycWebURL", ekycWebURL);
                if (ekycWebTitle == null) {
                    throw new IllegalArgumentException("Argument \"ekycWebTitle\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("ekycWebTitle", ekycWebTitle);
                    this.arguments.put("isVisibleMenuOption", isVisibleMenuOption);
                    this.arguments.put("isBackToHome", isBackToHome);
                }
            }
        }

        @Override
        public int getActionId() {
            // Every instance returns the same action id, so two requests differ only in their
            // arguments.
            return NavDestinations.actionWebViewFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The constructor puts all four keys, so each containsKey check passes for any
            // instance built through it and the Bundle always holds four entries.
            if (this.arguments.containsKey("ekycWebURL")) {
                __result.putString("ekycWebURL", (String)this.arguments.get("ekycWebURL"));
            }

            if (this.arguments.containsKey("ekycWebTitle")) {
                __result.putString("ekycWebTitle", (String)this.arguments.get("ekycWebTitle"));
            }

            if (this.arguments.containsKey("isVisibleMenuOption")) {
                __result.putBoolean("isVisibleMenuOption", (Boolean)this.arguments.get("isVisibleMenuOption"));
            }

            if (this.arguments.containsKey("isBackToHome")) {
                __result.putBoolean("isBackToHome", (Boolean)this.arguments.get("isBackToHome"));
            }

            return __result;
        }

        public String getEkycWebURL() {
            return (String)this.arguments.get("ekycWebURL");
        }

        public String getEkycWebTitle() {
            return (String)this.arguments.get("ekycWebTitle");
        }

        public boolean isVisibleMenuOption() {
            return (Boolean)this.arguments.get("isVisibleMenuOption");
        }

        public boolean isBackToHome() {
            return (Boolean)this.arguments.get("isBackToHome");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                // Uses exact class comparison instead of instanceof, so the instance from
                // SuccessWebViewDirections is never equal to this one, even though it has the same
                // shape.
                if (object != null && CompanyDetailsWebViewDirections.ActionWebViewFragment.class == object.getClass()) {
                    CompanyDetailsWebViewDirections.ActionWebViewFragment that = (CompanyDetailsWebViewDirections.ActionWebViewFragment)object;
                    // Fields are compared in a fixed order, checking key presence first and then
                    // the value, with the action id last; the first mismatch returns false.
                    if (this.arguments.containsKey("ekycWebURL") != that.arguments.containsKey("ekycWebURL")) {
                        return false;
                    } else if (this.getEkycWebURL() != null ? !this.getEkycWebURL().equals(that.getEkycWebURL()) : that.getEkycWebURL() != null) {
                        return false;
                    } else if (this.arguments.containsKey("ekycWebTitle") != that.arguments.containsKey("ekycWebTitle")) {
                        return false;
                    } else if (this.getEkycWebTitle() != null ? !this.getEkycWebTitle().equals(that.getEkycWebTitle()) : that.getEkycWebTitle() != null) {
                        return false;
                    } else if (this.arguments.containsKey("isVisibleMenuOption") != that.arguments.containsKey("isVisibleMenuOption")) {
                        return false;
                    } else if (this.isVisibleMenuOption() != that.isVisibleMenuOption()) {
                        return false;
                    } else if (this.arguments.containsKey("isBackToHome") != that.arguments.containsKey("isBackToHome")) {
                        return false;
                    } else if (this.isBackToHome() != that.isBackToHome()) {
                        return false;
                    } else {
                        return this.getActionId() == that.getActionId();
                    }
                } else {
                    return false;
                }
            }
        }

        @Override
        public int hashCode() {
            int __result = 1;
            // Uses the 31-multiplier hash over the same values that equals compares, so equal
            // instances hash alike. Each flag adds 1 or 0 before the later multiplications. For
            // example, two instances differing only in isBackToHome differ by 31, and two
            // differing only in isVisibleMenuOption differ by 961. Int overflow wraps silently.
            __result = 31 * __result + (this.getEkycWebURL() != null ? this.getEkycWebURL().hashCode() : 0);
            __result = 31 * __result + (this.getEkycWebTitle() != null ? this.getEkycWebTitle().hashCode() : 0);
            __result = 31 * __result + (this.isVisibleMenuOption() ? 1 : 0);
            __result = 31 * __result + (this.isBackToHome() ? 1 : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        @Override
        public String toString() {
            // Prints the action id and all four arguments, including the full URL.
            return "ActionWebViewFragment(actionId=" + this.getActionId() + "){ekycWebURL=" + this.getEkycWebURL() + ", ekycWebTitle=" + this.getEkycWebTitle() + ", isVisibleMenuOption=" + this.isVisibleMenuOption() + ", isBackToHome=" + this.isBackToHome() + "}";
        }
    }
}
