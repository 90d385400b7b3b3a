/*
 * Wraps a native secure-runtime library behind a lazily created singleton, with a few Java-side
 * helpers. getInstance stores the caller's Context in the shared static ctx. The first call also
 * runs native initialisation, copies an asset certificate into the app's files directory and
 * starts secure logging there. clearVOS uses the same directory to delete the runtime's stored
 * files. Nearly all other operations, including crypto, keystore, PIN, OTP, trusted time and
 * threat reporting, are native methods, and most of them are synchronized on the single instance
 * so that calls from different threads run one at a time.
 */
package vkey.android.vos;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class VosWrapper extends VosWrapperBase {

    /**
     * These integer codes are passed as the mode, padding, direction and key-type arguments of the
     * native calls. Several share the values 0 and 1 (CBC_MODE and NO_PADDING are both 0), so a
     * value's meaning depends on which parameter it is passed as.
     */
    public static final int CBC_MODE = 0;
    public static final int ECB_MODE = 1;
    public static final int NO_PADDING = 0;
    public static final int PKCS7 = 1;
    public static final int ENCRYPTION = 0;
    public static final int DECRYPTION = 1;
    public static final int SECRET = (1);
    public static final int PRIVATE = 0;
    public static final int PUBLIC = 2;
    /**
     * The algorithm identifiers are spaced by hundreds, from DES3 at 400 to ECC at 800, so they
     * never collide with the 0 to 2 mode codes above.
     */
    public static final int RSA = 600;
    public static final int AES = 500;
    public static final int DES3 = 400;
    public static final int HMAC = 700;
    public static final int ECC = 800;

    public static final int RESPONSE_MODE_SILENT   = 0;
    public static final int RESPONSE_MODE_REMOTE   = 1;
    public static final int RESPONSE_MODE_LOCAL    = 2;

    /**
     * Returns the native result unchanged, with no null-to-empty mapping, unlike getCelPayload and
     * getCelJwsHash below.
     */
    public String getMtlsPassword() {
        return getMtlsPasswordNative();
    }

    public byte[] getMtlsCertificate() {
        return getMtlsCertificateNative();
    }

    /**
     * A null from native is turned into an empty string, so callers can use String methods on the
     * result without a null check.
     */
    public String getCelPayload() {
        String payload = getCelPayloadNative();
        if (payload == null) {
            return "";
        }
        return payload;
    }

    public String getCelJwsHash() {
        String jwsHash = getCelJwsHashNative();
        if (jwsHash == null) {
            return "";
        }
        return jwsHash;
    }

    /**
     * Deletion stops at the first file that exists but cannot be deleted and returns false,
     * leaving later files in place. An exception on one file is only printed, and the loop moves
     * on. True means every matching file was either absent or deleted.
     */
    public boolean clearVOS() {
        String target;
        String path;
        File f;
        String[] fileToRemove = new String[]{
                "trust.vos",
                "trust.key",
                "talk.vos",
                "vos_39fc",
                "IRK.enc",
                "SignerDatastore",
                "acv.vos"
        };
        // If the files directory cannot be resolved, nothing is deleted and the method reports
        // failure.
        try {
            target = ctx.getFilesDir().getAbsolutePath();
            path = target + File.separator;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        for (String s : fileToRemove) {
            f = new File(path + s);
            try {
                if (f.exists() && !f.delete()) {
                    return false;
                }
            } catch(Exception e) {e.printStackTrace();}
        }
        // check for app-specific talk_*.vos files
        File dir = new File(target);
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (name.startsWith("talk_") && name.endsWith(".vos")) {
                f = new File(path + name);
                try {
                    if (f.exists() && !f.delete()) {
                        return false;
                    }
                } catch(Exception e) {e.printStackTrace();}
            }
        }

        return true;
    }

    /**
     * The native int status is returned unchanged. celJwsVerify below behaves the same way for the
     * other token type.
     */
    public int cfoJwsVerify(String verifyString){
        return cfoJwsVerifyNative(verifyString);
    }

    public int celJwsVerify(String verifyString){
        return celJwsVerifyNative(verifyString);
    }

    /**
     * Copies two assets. getInstance copies only tla_enc.cer itself.
     */
    private static void copyAssets() {
        copyAssetsFile("manifest.json");
        copyAssetsFile("tla_enc.cer");
    }

    /**
     * Strips PKCS7 padding only when it is well formed: the length is a multiple of 16, the last
     * byte p is 1 to 16, and the last p bytes all equal p. For example, a 32-byte buffer ending in
     * four 0x04 bytes comes back as 28 bytes. Any other input, or any mode other than PKCS7,
     * returns the same array unchanged instead of throwing.
     */
    private static byte[] unpaddingWithType(byte[] buf, int mode) {
        if (mode == PKCS7) {
            int length = buf.length;
            byte pad = buf[length - 1];
            int p = pad & 0xFF;
            if (length % 16 != 0 || p > 16 || p == 0 || length < p) {
                return buf;
            }

            // check is the index of the first padding byte, and also the length of the data that
            // is kept.
            int check = length - p;
            for (int i = check; i < length; i++) {
                if (buf[i] != pad) {
                    return buf;
                }
            }
            byte[] out = new byte[check];
            System.arraycopy(buf, 0, out, 0, check);
            return out;
        }
        return buf;
    }

    /**
     * Always adds 1 to 16 bytes, so the padding is never empty. A 20-byte input gives 20 % 16 = 4,
     * so the pad is 12 and the output is 32 bytes. A 16-byte input gains a full block of sixteen
     * 0x10 bytes. Other modes return the input as is.
     */
    private static byte[] paddingWithType(byte[] buf, int mode) {
        if (mode == PKCS7) {
            int mlen = buf.length;
            byte pad = (byte) (16 - mlen % 16);
            int blen = mlen + pad;
            byte[] out = new byte[blen];
            System.arraycopy(buf, 0, out, 0, mlen);
            for (int i = mlen; i < blen; i++) {
                out[i] = pad;
            }
            return out;
        }
        return buf;
    }

    /**
     * Reads two hex characters per byte, the first shifted into the high nibble. "a1" gives 0xA1,
     * and case does not matter because Character.digit accepts both. The input is expected to have
     * an even length.
     */
    private static byte[] HexToByte(String key) {
        int len = key.length();
        byte[] bt = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            bt[i / 2] = (byte) ((Character.digit(key.charAt(i), 16) << 4) + Character.digit(key.charAt(i + 1), 16));
        }
        return bt;
    }

    /**
     * Emits two lower-case hex digits per byte and adds a leading zero below 0x10, so 0x0F becomes
     * "0f" and the output is always twice the input length. A null input returns null.
     */
    private static String BytesToHex(byte[] bt) {
        if (bt == null) {
            return null;
        }

        String out = "";
        for (int i = 0, len = bt.length; i < len; i++) {
            out += (bt[i] & 0xFF) < 0x10 ? "0" + Integer.toHexString(bt[i] & 0xFF) : Integer.toHexString(bt[i] & 0xFF);
        }
        return out;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the instance.
     */
    private VosWrapper() {
    }

    private static VosWrapper s_instance = null;

    /**
     * ctx is overwritten on every call, even after the instance exists. Later asset copies and
     * path lookups therefore use the most recently passed Context. The initialisation block runs
     * once, under the class lock: native init with a null config, then the certificate copy, then
     * secure-log setup in the files directory, then logMetadata.
     */
    public static VosWrapper getInstance(Context context) {
        synchronized(VosWrapper.class) {
            ctx = context;
            if (s_instance == null) {
                s_instance = new VosWrapper();

                Object PlatformConfig = null;

                s_instance.initVOSJNI(PlatformConfig);
                copyAssetsFile("tla_enc.cer");

                String path = ctx.getFilesDir().getAbsolutePath();

                s_instance.initVSSecureLog(path);
                logMetadata();

            }
            return s_instance;
        }
    }

    /**
     * Any existing copy is deleted first, so each copy starts from a fresh file. An IOException
     * ends the copy silently. If the asset is missing, the file that was deleted stays absent.
     */
    private static void copyAssetsFile(String filename) {
        AssetManager assetManager = ctx.getResources().getAssets();
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            String path = ctx.getApplicationInfo().dataDir + "/files/";
            File outFile = new File(path + filename);
            if (outFile.exists()){
                outFile.delete();
            }

            inStream = assetManager.open(filename);
            outStream = new FileOutputStream(new File(ctx.getFilesDir(), filename));

            // The asset is streamed in 1 KB chunks until read returns -1, so the asset's size does
            // not limit the copy.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
        } finally {
            // Each stream is closed in its own try block, so a failure closing one still lets the
            // other close.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Called once, from getInstance, before any other native use in the shown code.
     */
    private native void initVOSJNI(Object PlatformConfig);

    public native void ConfigLocalLockPeriod(int period);
    public native void setVADefaultPath(int appId, String appBasePath, VosError error);
    public native String getVADefaultPath(int appId, VosError error);

    public native String getFirmwareVersion();

    public synchronized native byte[] getTroubleshootingId();

    public native String getProcessorVersion();

    public native int getLicenseInfo(byte[] signatureKey, int[] appids, int[] flags, byte[][] bundleIdHashes, ArrayList modules, byte[][] opaque);

    /**
     * The second overload adds an app id and the wanted feature flags ahead of the same key,
     * licence and certificate arguments.
     */
    public native int startVOS(byte[] vkey1stParty, byte[] vkey3rdParty, int[] licensedAppIds, int[] appFeatureFlags, byte[][] arrayOfBundleIdHashes, ArrayList arrayOfModuleInfo, byte[] tlsPublicCertificateData, byte[][] alternativeSignatureKeys, byte[][] extras);

    public native int startVOS(int appId, int wantedFeatureFlags, byte[] vkey1stParty, byte[] vkey3rdParty, int[] licensedAppIds, int[] appFeatureFlags, byte[][] arrayOfBundleIdHashes, ArrayList arrayOfModuleInfo, byte[] tlsPublicCertificateData, byte[][] alternativeSignatureKeys, byte[][] extras);

    public native int stopVOS();

    /**
     * Registers the Callback interface declared at the end of this class.
     */
    public synchronized native void registerCallback(VosWrapper.Callback callback);

    public native long getNativeHandle();

    public native long getVmHandle();

    public native void releaseVmHandle();

    public synchronized native int execute(Runnable task);

    public synchronized native int testModuleIntegrity();

    public synchronized native int selfTestVOS();

    public synchronized native int lockVOS();

    public synchronized native byte[] getDeviceFingerprint();

    public synchronized native byte[] getDeviceFingerprintHash();
    public synchronized native byte[] getDeviceFingerprintHashV2();
    public synchronized native byte[] getDeviceFingerprintHashWithError();

    public synchronized native int loadSecureStore(byte[] storeData);

    public synchronized native byte[] saveSecureStore();

    public synchronized native int setPin(int pin);

    public synchronized native int checkPin(int pin);

    public synchronized native int oathTotpGet();

    public synchronized native int oathTotp(int timeStep);

    public synchronized native int oathOcra(byte[] challenge);

    /* Secure File IO functions */
    public synchronized native int setupSecureFileIO();


    /**
     * Methods that return byte arrays take a VosError argument. Most int-returning methods, such
     * as the verify calls, take none.
     */
    public synchronized native byte[] getfileEncryptionKey(byte[] fileName, VosError error);

    public synchronized native byte[] getfileEncryptionKey2(byte[] fileName, VosError error);

    //SecureFile End

    public synchronized native byte[] des3CBCEncrypt(byte[] key, byte[] iv, byte[] data, int paddingType, VosError error);

    public synchronized native byte[] des3CBCDecrypt(byte[] key, byte[] iv, byte[] data, int paddingType, VosError error);

    public synchronized native byte[] des3CBCEncryptWithAlias(byte[] data, int alias, byte[] iv, int paddingType, VosError error);

    public synchronized native byte[] des3CBCDecryptWithAlias(byte[] data, int alias, byte[] iv, int paddingType, VosError error);

    /**
     * aesInit takes the key, IV and direction, but aesEncryptUpdate and aesDecryptUpdate take only
     * data. The update calls therefore rely on state set by a prior aesInit or aesInitWithAlias.
     */
    public synchronized native int aesInit(byte[] key, byte[] iv, boolean encrypt);

    public synchronized native byte[] aesEncrypt(byte[] key, byte[] iv, byte[] data, int mode, int paddingType, VosError error);

    public synchronized native byte[] aesEncryptWithAlias(byte[] data, int alias, byte[] iv, int mode, int paddingType, VosError error);

    public synchronized native byte[] aesEncryptUpdate(byte[] data, int len, VosError error);

    public synchronized native byte[] aesDecrypt(byte[] key, byte[] iv, byte[] data, int mode, int paddingType, VosError error);

    public synchronized native byte[] decryptSecureProfile(byte[] key, VosError error);

    /* Secure Keystore */

    public synchronized native int generateSymmetricKeyInStore(int keyType, int keySize, int alias);

    /**
     * Key-store entries are addressed by an integer alias. The WithAlias crypto methods,
     * isKeyInKeyStore and delKey all use that same alias.
     */
    public synchronized native int setKeyWithAlias(byte[] key, int keyLen, int keyType, int alias);

    public synchronized native byte[] aesDecryptWithAlias(byte[] data, int alias, byte[] iv, int mode, int paddingType, VosError error);

    public synchronized native int aesInitWithAlias(int alias, byte[] iv, boolean encrypt);

    public synchronized native byte[] aesDecryptUpdate(byte[] data, int len, VosError error);

    public synchronized native int generateEccKeyWithAlias(int keyType, int curve);

    public synchronized native byte[] eccSha1SignWithAlias(byte[] data, int alias, VosError error);

    public synchronized native int eccSha1VerifyWithAlias(byte[] data, byte[] sig, int alias);

    public synchronized native byte[] eccSha256SignWithAlias(byte[] data, int alias, VosError error);

    public synchronized native int eccSha256VerifyWithAlias(byte[] data, byte[] sig, int alias);

    public synchronized native int setRSAPrivKey(byte[] priv, byte[] modulus, byte[] exponent, byte[] prime1, byte[] prime2, byte[] cofactor, byte[] exponent1, byte[] exponent2, int alias);

    /**
     * Returns an untyped Object array, so callers must cast each element to the component they
     * expect.
     */
    public synchronized native Object[] getRSAPrivKeyWithAlias(int alias, VosError error);

    public synchronized native Object[] getRSAPrimeNumWithAlias(int alias, VosError error);

    public synchronized native int setRSAPubKey(byte[] modulus, byte[] exponent, int alias);

    public synchronized native byte[] rsaPrivKeyDecryptWithAlias(byte[] data, int alias, VosError error);

    public synchronized native byte[] rsaPubKeyEncryptWithAlias(byte[] data, int alias, VosError error);

    public synchronized native byte[] rsaOAEPEncryptWithAlias(byte[] data, int alias, byte[] label, int encAlgorithm, VosError error);

    public synchronized native byte[] rsaOAEPDecryptWithAlias(byte[] data, int alias, byte[] label, int encAlgorithm, VosError error);

    public synchronized native byte[] rsaSha1SignWithAlias(byte[] data, int alias, VosError error);

    public synchronized native int rsaSha1VerifyWithAlias(byte[] data, byte[] sig, int alias);

    public synchronized native byte[] rsaSha256SignWithAlias(byte[] data, int alias, VosError error);

    public synchronized native int rsaSha256VerifyWithAlias(byte[] data, byte[] sig, int alias);

    public synchronized native int isKeyInKeyStore(int alias);

    public synchronized native int delKey(int alias);

    public synchronized native int clearKeyStore();

    public synchronized native int keyStoreCount();

    /**
     * loadKeyStore and saveKeyStore both take a password string. The byte array saved with one
     * password is the form loadKeyStore takes back.
     */
    public synchronized native int loadKeyStore(byte[] storeData, String password);

    public synchronized native byte[] saveKeyStore(String password, VosError error);

    /* PKCS functions */
    public synchronized native byte[] generateCsrInCertstore(byte[] subjectDN, byte[] p8InfoBase64, int p8InfoLen, int finalize, VosError error);

    public synchronized native int powerupTestStatus();

    /* Trusted Time */
    public synchronized native int getTrustedTime();

    public synchronized native int setTrustedTimeServerUrl(String url);

    public synchronized native int getCryptoMode();

    /* kdf,pbkdf2,sha1,sha256,hmac-sha1,hmac-sha256 */
    public synchronized native byte[] kdfHmac(byte[] input, byte[] data, int len, int hashType, VosError error);

    public synchronized native byte[] kdfHmacWithAlias(int alias, byte[] data, int len, int hashType, VosError error);

    public synchronized native byte[] pbkdf2(byte[] password, byte[] salt, int count, int len, VosError error);

    public synchronized native byte[] pbkdf2_sha256(byte[] password, byte[] salt, int count, int len, VosError error);

    public synchronized native byte[] sha1(byte[] data, int len, VosError error);

    /**
     * The chunked variants take an array of buffers instead of a single buffer plus a length.
     */
    public synchronized native byte[] sha1WithChunkedInputs(byte[][] data, VosError error);

    public synchronized native byte[] sha256(byte[] data, int len, VosError error);

    public synchronized native byte[] sha256WithChunkedInputs(byte[][] data, VosError error);

    public synchronized native byte[] hmacSha1(byte[] key, byte[] data, int len, VosError error);

    public synchronized native byte[] hmacSha1WithAlias(byte[] data, int len, int alias, VosError error);

    public synchronized native byte[] hmacSha256(byte[] key, byte[] data, int len, VosError error);

    public synchronized native byte[] hmacSha256WithAlias(byte[] data, int len, int alias, VosError error);

    public synchronized native byte[] generateRandomBlock(int len, VosError error);

    public synchronized native byte[] generateRandomBlockForFIPSTesting(byte[] entropy, byte[] nonce, byte[] persoString, VosError error);

    public synchronized native Object[] generateRandomBlockForFIPSMCTTesting(byte[] prProvision, byte[] additionalInput, byte[] entropy, VosError error);

    /**
     * These native padding calls are the only crypto helpers here not marked synchronized. The
     * private Java methods above do the same padding for PKCS7 in Java.
     */
    public native byte[] paddingData(byte[] data, int paddingType);

    public native byte[] unpaddingData(byte[] data, int paddingType);

    public synchronized native int GetThreats();

    /**
     * Each threat id sets a distinct high-order value, such as DEBUGGER_CHECK_ID at 0x01000000 and
     * CODE_INJECTION_CHECK_ID at 0x10000000. Fields in an interface are implicitly public static
     * final.
     */
    public interface Callback {
        final int JAIL_BROKEN_ID = 0x03000000;
        final int DFP_HOOKED_ID = 0x04000000;
        final int DEBUGGER_CHECK_ID = 0x01000000;
        final int APP_SIGNER_CHECK_ID = 0x02000000;
        final int TIME_HOOKED_ID = 0x05000000;
        final int RUNTIME_TAMPERING_ID = 0x06000000;
        final int CODE_INJECTION_CHECK_ID = 0x10000000;
        final int BOOT_STATE_THREAT_ID = 0x07000000;

        final int ROOT_THREAT_ID = 0x09000000;
        final int SILENT_MODE_THREAT_ID = 0x20000000;

        /**
         * Implementations receive one of the threat ids above together with a level, and return a
         * boolean.
         */
        boolean onNotified(int threatId, int threatLevel);
    }
}
