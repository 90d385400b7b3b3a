/*
 * Builds the navigation request the success screen uses to open the web view destination, with the
 * same four arguments, null checks, action id and key names as the company details version. The
 * factory feeds the private constructor, which fills one map. getArguments turns that map into a
 * Bundle, and the getters and value methods read it back, so both sides always agree on the keys.
 */
package com.dorridex.ekyc.ui.screens.success;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dorridex.ekyc.ui.NavDestinations;

import java.util.HashMap;

public class SuccessWebViewDirections {
    /**
     * Throws IllegalArgumentException for a null URL or title; the two booleans have no invalid
     * value.
     */
    public static ActionWebViewFragment actionWebViewFragment(String ekycWebURL, String ekycWebTitle, boolean isVisibleMenuOption, boolean isBackToHome) {
        return new ActionWebViewFragment(ekycWebURL, ekycWebTitle, isVisibleMenuOption,isBackToHome);
    }

    public static class ActionWebViewFragment implements NavDirections {
        /**
         * Filled once in the constructor and never modified later. Its keys double as the Bundle
         * keys written by getArguments.
         */
        private final HashMap arguments;

        private ActionWebViewFragment(String ekycWebURL, String ekycWebTitle, boolean isVisibleMenuOption,boolean isBackToHome) {
            this.arguments = new HashMap();
            // Nothing is stored if the URL is null, and the title check only runs once the URL has
            // been accepted.
            if (ekycWebURL == null) {
                throw new IllegalArgumentException("Argument \"ekycWebURL\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("ekycWebURL", ekycWebURL);
                if (ekycWebTitle == null) {
                    throw new IllegalArgumentException("Argument \"ekycWebTitle\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("ekycWebTitle", ekycWebTitle);
                    this.arguments.put("isVisibleMenuOption", isVisibleMenuOption);
                    this.arguments.put("isBackToHome",isBackToHome);
                }
            }
        }

        @Override
        public int getActionId() {
            // Shares NavDestinations.actionWebViewFragment with CompanyDetailsWebViewDirections,
            // so both requests lead to the same destination and differ only in their arguments.
            return NavDestinations.actionWebViewFragment;
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle is built on every call, so changes a caller makes to the returned
            // Bundle do not affect this instance.
            Bundle __result = new Bundle();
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
            // Unboxing cannot meet a null here because the constructor always stores both flags.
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
                // getClass equality keeps this type and the company details type from ever
                // comparing equal, even with identical arguments.
                if (object != null && ActionWebViewFragment.class == object.getClass()) {
                    ActionWebViewFragment that = (ActionWebViewFragment)object;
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
                        // Once all arguments match, equality comes down to the action id, which is
                        // the same constant for every instance.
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
            // The hash starts at 1 and folds in each field as 31 times the running value plus the
            // field's hash, with a null string counting 0 and a flag counting 1 or 0. For example,
            // with title hash 0, both flags false and URL hash u, the result is 31^5 + 31^4·u +
            // actionId, wrapping on int overflow.
            __result = 31 * __result + (this.getEkycWebURL() != null ? this.getEkycWebURL().hashCode() : 0);
            __result = 31 * __result + (this.getEkycWebTitle() != null ? this.getEkycWebTitle().hashCode() : 0);
            __result = 31 * __result + (this.isVisibleMenuOption() ? 1 : 0);
            __result = 31 * __result + (this.isBackToHome() ? 1 : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        @Override
        public String toString() {
            // Includes the URL and title in full, so any log output carries them unmasked.
            return "ActionWebViewFragment(actionId=" + this.getActionId() + "){ekycWebURL=" + this.getEkycWebURL() + ", ekycWebTitle=" + this.getEkycWebTitle() + ", isVisibleMenuOption=" + this.isVisibleMenuOption() + ", isBackToHome=" + this.isBackToHome() + "}";
        }
    }
}
