/*
 * Stand-in for the device's biometric sensor: Robolectric's own BiometricPrompt shadow (its
 * sessions, authenticateCurrentSessionSuccessfully and the rest), whose successful result carries no
 * CryptoObject. A device's carries the one the prompt was given, unlocked for use, which the app
 * decrypts its stored data with; here the success hands it back the same way. Registered in
 * src/test/resources/robolectric.properties.
 */
package device;

import android.hardware.biometrics.BiometricPrompt.AuthenticationCallback;
import android.hardware.biometrics.BiometricPrompt.AuthenticationResult;
import android.hardware.biometrics.BiometricPrompt.CryptoObject;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "android.hardware.biometrics.BiometricPrompt", minSdk = 28, isInAndroidSdk = false)
public class ShadowCryptoBiometricPrompt extends ShadowBiometricPrompt {
    @Implementation
    @Override
    protected void authenticate(CryptoObject crypto, CancellationSignal cancel, Executor executor, AuthenticationCallback callback) {
        super.authenticate(crypto, cancel, executor, new AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(AuthenticationResult result) {
                callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(AuthenticationResult.class,
                        ClassParameter.from(CryptoObject.class, crypto), ClassParameter.from(int.class, result.getAuthenticationType())));
            }

            @Override
            public void onAuthenticationError(int code, CharSequence message) {
                callback.onAuthenticationError(code, message);
            }

            @Override
            public void onAuthenticationHelp(int code, CharSequence message) {
                callback.onAuthenticationHelp(code, message);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        });
    }
}
