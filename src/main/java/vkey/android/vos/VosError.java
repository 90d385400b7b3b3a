package vkey.android.vos;

/**
 * Out-parameter the native VOS calls fill when they fail.
 */
public class VosError {
}
