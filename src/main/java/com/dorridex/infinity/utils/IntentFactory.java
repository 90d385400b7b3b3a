/*
 * Converts a Bundle into an Intent, letting callers substitute how the Intent is built.
 */
package com.dorridex.infinity.utils;

import android.content.Intent;
import android.os.Bundle;

public interface IntentFactory {

    Intent toIntent(Bundle bundle);

}
