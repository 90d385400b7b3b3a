/*
 * Builds an Intent that carries a Bundle's entries as extras; newIntent is public so that creating
 * the empty Intent can be overridden.
 */
package com.dorridex.infinity.utils;

import android.content.Intent;
import android.os.Bundle;

public class DefaultIntentFactory implements IntentFactory {

    @Override
    public Intent toIntent(Bundle bundle) {
        Intent intent = newIntent();
        intent.putExtras(bundle);
        return intent;
    }

    public Intent newIntent() {
        return new Intent();
    }

}
