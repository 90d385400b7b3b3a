/*
 * Provisions token firmware into the trusted application and removes it again, keeping the
 * comma-separated "tokens" list and the provisioning flags in the ErrorFactory store in step with
 * the files under the app's files directory. loadToken reads a downloaded JSON file,
 * Base64-decodes its zip payload, extracts it, moves vtapta.bin into a folder named after the
 * serial, loads it through VTapCore and has the TA process the header.enc manifest with the PIN.
 * Each path in loadToken that returns after input validation calls cleanUpFiles, which on failure
 * also calls removeToken to unload the token, delete its folder and drop it from the stored lists.
 * loadToken sets the downloadFilePath field that cleanUpFiles reads, so cleanUpFiles depends on an
 * earlier loadToken call. checkTokenSerialIntegrity only logs its format, checksum and serial
 * comparisons and never changes the provisioning result.
 */
package com.caldefen.android.vtap;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import vkey.android.pki.pkiTAInterface;
import vkey.android.vos.VosWrapper;
import vkey.android.vtap.LoadTaWrapper;
import vkey.android.vtap.vtapTAInterface;

public class TokenProvisioner {
    /**
     * Trailing spaces pad the tag to a fixed width so log columns line up with other components'
     * tags.
     */
    private static final String TAG = "ProvisioningManager     ";

    /**
     * Used by every logger, store and TA wrapper lookup below, so it must be non-null before any
     * method is called.
     */
    public Context context;
    private SdkLogger logger;
    /**
     * Supplies and releases the VM handle that the manifest step in loadToken needs.
     */
    private LoadTaWrapper loadTaWrapper;
    /**
     * Characters that a checksum's final character is compared against; validateCheckSum indexes
     * it with the weighted sum modulo 53.
     */
    private static final char[] checksumAlphabet = DeviceInfo2.model;
    /**
     * Weights indexed by char code; validateCheckSum adds one entry per character of the merged
     * serial-plus-checksum string.
     */
    private static final int[] checksumWeights = DeviceInfo2.weights;
    /**
     * Set by loadToken and read by cleanUpFiles, which deletes the file at this path.
     */
    public String downloadFilePath;
    /**
     * checkTokenSerialIntegrity compares this against the serial being provisioned and skips that
     * comparison unless it holds exactly 10 characters.
     */
    public String loadAckTokenSerial;

    /**
     * Sets up the shared SdkLogger singleton lazily and points its static VosWrapper at this
     * context, so the static SdkLogger.log calls below work even when no other component created
     * the logger first.
     */
    public TokenProvisioner(Context context) {
        this.context = context;
        if(SdkLogger.instance==null){
            SdkLogger.instance=new SdkLogger();
        }
        SdkLogger.vosWrapper = VosWrapper.getInstance(context);
        logger = SdkLogger.instance;
       loadTaWrapper = LoadTaWrapper.getInstance(context);
    }

    /**
     * Runs three checks and only logs each outcome: the serial's format for its token type, the
     * checksum over serial and checksum string, and equality with loadAckTokenSerial. It returns
     * early without the later checks when the serial is null, empty or not 10 characters long, and
     * skips the third when loadAckTokenSerial is unusable.
     */
    private void checkTokenSerialIntegrity(String tokenSerial, String checksum){

        if(TextUtil.isNullOrEmpty(tokenSerial) || tokenSerial.length()!=10){
            TroubleshootingLogger.getInstance(context).log(" *** tokenSerialFormatIntegrityCheck : Invalid tokenSerial: "+tokenSerial, true);
            SdkLogger.log(TAG, "Provision", " *** tokenSerialFormatIntegrityCheck : Invalid tokenSerial: "+tokenSerial, true);
            return;
        }

        boolean tokenSerialFormatResult;
        // Token types other than OTP and PKI skip the format check, and checking continues
        // straight on to the checksum.
        if(ScheduleBuilder.getInstance(context).getTokenType(tokenSerial) == VTapInterface.TokenType.OTP){
            tokenSerialFormatResult = isOtpTokenSerial(tokenSerial);
            TroubleshootingLogger.getInstance(context).log("1. tokenSerialFormatIntegrityCheck : TA Token Serial Format Check : TTUUUUUUUU: "+tokenSerialFormatResult, true);
            SdkLogger.log(TAG, "Provision", "1. tokenSerialFormatIntegrityCheck : TA Token Serial Format Check : TTUUUUUUUU: "+tokenSerialFormatResult, true);
        }else if(ScheduleBuilder.getInstance(context).getTokenType(tokenSerial) == VTapInterface.TokenType.PKI){
            tokenSerialFormatResult = isPkiTokenSerial(tokenSerial);
            TroubleshootingLogger.getInstance(context).log("1. tokenSerialFormatIntegrityCheck : TA Token Serial Format Check : FTUUUUUUUU: "+tokenSerialFormatResult, true);
            SdkLogger.log(TAG, "Provision", "1. tokenSerialFormatIntegrityCheck : TA Token Serial Format Check : FTUUUUUUUU: "+tokenSerialFormatResult, true);
        }

        // validateCheckSum expects exactly two entries, serial first and checksum second.
        ArrayList<String> tokenSerialAndChecksumList = new ArrayList<>();
        tokenSerialAndChecksumList.add(tokenSerial);
        tokenSerialAndChecksumList.add(checksum);
        boolean tokenSerialChecksumResult = validateCheckSum(tokenSerialAndChecksumList);
        TroubleshootingLogger.getInstance(context).log("2. tokenSerialFormatIntegrityCheck : CheckSum Validation : "+tokenSerialChecksumResult, true);
        SdkLogger.log(TAG, "Provision", "2. tokenSerialFormatIntegrityCheck : CheckSum Validation : "+tokenSerialChecksumResult, true);

        if(TextUtil.isNullOrEmpty(loadAckTokenSerial) || loadAckTokenSerial.length()!=10){
            TroubleshootingLogger.getInstance(context).log("3. tokenSerialFormatIntegrityCheck : TokenSerial not received in getLoadAckTokenFirmware API", true);
            SdkLogger.log(TAG, "Provision", "3. tokenSerialFormatIntegrityCheck : TokenSerial not received in getLoadAckTokenFirmware API", true);
            return;
        }

        // compareTo returns 0 only for identical strings, so any difference, including case, is
        // logged as not equal.
        int tokenSerialTAandJsonCompareResult = loadAckTokenSerial.compareTo(tokenSerial);
        TroubleshootingLogger.getInstance(context).log(tokenSerialTAandJsonCompareResult != 0 ? "3. tokenSerialFormatIntegrityCheck : TA TokenSerial not equal to TokenSerial received in getLoadAckTokenFirmware API" : "3. tokenSerialFormatIntegrityCheck : TA TokenSerial equal to TokenSerial received in getLoadAckTokenFirmware API", true);
        SdkLogger.log(TAG, "Provision", tokenSerialTAandJsonCompareResult != 0 ? "3. tokenSerialFormatIntegrityCheck : TA TokenSerial not equal to TokenSerial received in getLoadAckTokenFirmware API" : "3. tokenSerialFormatIntegrityCheck : TA TokenSerial equal to TokenSerial received in getLoadAckTokenFirmware API", true);

    }

    /**
     * Deletes the contents depth first, then the directory itself. The return value only reflects
     * the children, and if listFiles returns null (a plain file or a missing path) nothing is
     * deleted and true is returned.
     */
    private static boolean deleteRecursively(File file) {
        boolean isSuccess = true;
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File temp : fileList) {
                if (temp.isDirectory()) {
                    // Subdirectories are emptied first because File.delete fails on a non-empty
                    // directory.
                    isSuccess &= deleteRecursively(temp);
                }
                if (temp.exists() && !temp.delete()) {
                    isSuccess = false;
                }
            }
            if (file.exists()) {
                file.delete();
            }
        }
        return isSuccess;
    }

    /**
     * OTP token serial format TTUUUUUUUU
     *
     * -T - upper case, one of 234679ACDEFGHJKLMNPQRTUVWXYZ
     *
     * -U - one of 234679ACDEF
     */
    public static boolean isOtpTokenSerial(String tokenSerial){
        if
        (!TextUtil.isNullOrEmpty(tokenSerial)
                &&
                tokenSerial.charAt(0) == tokenSerial.toUpperCase().charAt(0)) {
            final char token_type_alphabet = tokenSerial.charAt(0);
            final char firstU = tokenSerial.charAt(1);
            final char[] token_identifier_alphabet = tokenSerial.substring(2).toCharArray();
            if(("234679ACDEFGHJKLMNPQRTUVWXYZ".indexOf(token_type_alphabet) >= 0) &&
                    ("234679ACDEFGHJKLMNPQRTUVWXYZ".indexOf(firstU) >= 0))
            {
                for(char ch: token_identifier_alphabet)
                {
                    // An empty branch means the character is allowed; any character outside the U
                    // set ends the check with false.
                    if("234679ACDEF".indexOf(ch) >= 0);
                    else
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * PKI token serial format FTUUUUUUUU
     *
     * -F - lower case, one of abcdefghijkmnopqrstuvwxyz
     *
     * -T - one of 234679ACDEFGHJKLMNPQRTUVWXYZ
     *
     * -U - one of 234679ACDEF
     */
    public static boolean isPkiTokenSerial(String tokenSerial){
        if
        (!TextUtil.isNullOrEmpty(tokenSerial)
                &&
                tokenSerial.charAt(0) == tokenSerial.toLowerCase().charAt(0)) {
            final char token_type_alphabet = tokenSerial.charAt(0);
            final char firstU = tokenSerial.charAt(1);
            final char[] token_identifier_alphabet = tokenSerial.substring(2).toCharArray();
            if(("abcdefghijkmnopqrstuvwxyz".indexOf(token_type_alphabet) >= 0) &&
                    ("234679ACDEFGHJKLMNPQRTUVWXYZ".indexOf(firstU) >= 0))
            {
                for(char ch: token_identifier_alphabet)
                {
                    if("234679ACDEF".indexOf(ch) >= 0);
                    else
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Unloads the token from the TA, deletes files/<serial>/, then removes the serial from the
     * stored "tokens" list and from the default OTP and PKI entries. The unload result is only
     * logged: the returned code is 40618 when the folder deletion succeeded and 40619 otherwise.
     */
    public final int removeToken(String tokenSerial) {
        int result;
        VTapCore vtapCoreInstance = VTapCore.getInstance(context);
        result =  vtapCoreInstance.unloadToken(tokenSerial);
        TroubleshootingLogger.getInstance(context).log("removeTokenFirmware : unloading already loaded token:"+result, true);
        SdkLogger.log(TAG, "Misc     ", "removeTokenFirmware - unloading already loaded token: "+result, true);
        boolean folderDeletionResult = deleteRecursively(new File(context.getFilesDir().toString() + "/" + tokenSerial + "/"));
        TroubleshootingLogger.getInstance(context).log("removeTokenFirmware : Folder Deletion result:"+folderDeletionResult, true);
        SdkLogger.log(TAG, "Misc     ", "removeTokenFirmware - Folder Deletion result: "+folderDeletionResult, true);
        // Overwrites the unload result, so an unload failure does not change the return value.
        result = folderDeletionResult ? 40618 : 40619;
        ErrorFactory errorFactory = new ErrorFactory(context);
        String tokenCollection = errorFactory.get("tokens");
        if(tokenCollection != null) {
            // The three replacements cover the serial at the start or middle, at the end, and as
            // the only entry. For example "A,B,C" without B becomes "A,C", and "B" alone becomes
            // "", which triggers the reset below.
            tokenCollection = tokenCollection.replace(tokenSerial + ",", "");
            tokenCollection = tokenCollection.replace("," + tokenSerial, "");
            tokenCollection = tokenCollection.replace(tokenSerial, "");
            // Once no token remains, the list key is dropped and PROVISIONING_STATUS is set to
            // false both in the ErrorFactory store and in the VTAP_SETTINGS preferences.
            if (tokenCollection.equals("")) {
                errorFactory.remove("tokens");
                errorFactory.put("PROVISIONING_STATUS", "false");
                TroubleshootingLogger.getInstance(context).log("removeTokenFirmware : provisioning status set to false", true);
                SdkLogger.log(TAG, "Misc     ", "removeTokenFirmware: provisioning status set to false", true);
                SharedPreferences preferences = context.getSharedPreferences("VTAP_SETTINGS", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = preferences.edit();
                e.putBoolean("PROVISIONING_STATUS", false);
                // apply writes the preference asynchronously, so a read straight after this may
                // briefly see the old in-memory value only if another preferences instance is
                // used.
                e.apply();
            } else {
                errorFactory.put("tokens", tokenCollection);
            }
        }
        String defaultOTPToken = errorFactory.get("defaultOTPToken");
        if(defaultOTPToken != null) {
            if (defaultOTPToken.equals(tokenSerial)) {
                // A null value is stored to clear the default rather than removing the key.
                errorFactory.put("defaultOTPToken", null);

                TroubleshootingLogger.getInstance(context).log("removeTokenFirmware : default OTP Token set to null", true);
                SdkLogger.log(TAG, "Misc     ", "removeTokenFirmware - default OTP Token set to null: ", true);
            }
        }
        String defaultPKIToken = errorFactory.get("defaultPKIToken");
        if(defaultPKIToken != null) {
            if (defaultPKIToken.equals(tokenSerial)) {
                errorFactory.put("defaultPKIToken", null);

                TroubleshootingLogger.getInstance(context).log("removeTokenFirmware : default PKI Token set to null", true);
                SdkLogger.log(TAG, "Misc     ", "removeTokenFirmware - default PKI Token set to null: ", true);
            }
        }
        SdkLogger.log(TAG, "Misc     ", "removeTokenFirmware: " + result, true);
        return result;
    }

    /**
     * Returns 41011 when any argument is null or empty, and 40608 when the serial is already in
     * the "tokens" list (after reloading it in the TA) or when provisioning succeeds. It returns
     * 40609 when extraction or the move of vtapta.bin fails, 40610 when the manifest step fails,
     * and 40611 when the TA load fails or an IOException occurs. Failure codes go with
     * cleanUpFiles(false, ...), which undoes the token through removeToken.
     */
    public final int loadToken(final String tokenSerial, final String aPin, final String downloadFilePath) {
        int result = 0;

        if (TextUtil.isNullOrEmpty(tokenSerial) || TextUtil.isNullOrEmpty(aPin) ||  TextUtil.isNullOrEmpty(downloadFilePath)){
            result = 41011;
        } else {
            // Stored before any file work so that cleanUpFiles, called from every later exit,
            // deletes this download.
            this.downloadFilePath = downloadFilePath;
            TroubleshootingLogger.getInstance(context).log("loadTokenFirmware tokenSerial:"+tokenSerial+" downloadFilePath:"+downloadFilePath, true);
            SdkLogger.log(TAG, "Provision", "loadTokenFirmware - tokenSerial: "+tokenSerial+" downloadFilePath: "+downloadFilePath, true);
            ErrorFactory errorFactory = new ErrorFactory(context);

            final String rawResult = errorFactory.get("tokens");
            String[] tokenList = null;
            if(rawResult != null)
                tokenList = rawResult.split(",");
            // split gives exact entries, so unlike removeToken's string replacement this match
            // needs the whole serial, not a substring.
            if(tokenList!=null && Arrays.asList(tokenList).contains(tokenSerial)){
                TroubleshootingLogger.getInstance(context).log("getLoadAckTokenFirmware : Token already provisioned:"+tokenSerial, true);
                SdkLogger.log(TAG, "Provision", "loadTokenFirmware - Token already provisioned:"+tokenSerial, true);

                // The reload result is only logged; an already provisioned serial always returns
                // 40608 and its download is deleted.
                int loadTokenResult = VTapCore.getInstance(context).loadTokenInTa(tokenSerial);
                cleanUpFiles(true, tokenSerial);
                TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : loadTokenResult:"+loadTokenResult, true);
                SdkLogger.log(TAG, "Provision", "loadTokenFirmware - loadTokenResult: "+loadTokenResult, true);
                result = 40608;

            } else {
                InputStreamReader fileToStringConverter;
                StringBuilder fileContent = new StringBuilder();
                try {
                    fileToStringConverter = new InputStreamReader(new FileInputStream(downloadFilePath));
                    // Expects a top-level JSON object; only "mimeType" and "value" are read,
                    // matched ignoring case, and every other member is skipped. A repeated "value"
                    // is appended to the earlier one.
                    try (JsonReader reader = new JsonReader(fileToStringConverter)) {
                        TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : Json Reader Created", true);
                        String mimeType = null;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String name = reader.nextName();
                            if ("mimeType".equalsIgnoreCase(name)) {
                                mimeType = reader.nextString();
                            } else if ("value".equalsIgnoreCase(name)) {
                                fileContent.append(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : Json Content Read:"+mimeType, true);
                        SdkLogger.log(TAG, "Provision", "loadTokenFirmware - Json Content Read: "+mimeType, true);

                        // The zip is only written for a "JSON_Zip" mime type with a non-empty
                        // value; otherwise no new zip is written here and extraction below works
                        // on whatever is at files/zip.
                        if ((!TextUtil.isNullOrEmpty(mimeType)) && ("JSON_Zip".equalsIgnoreCase(mimeType))
                                && !fileContent.toString().isEmpty()) {
                            byte[] base64Data = Base64.decode(fileContent.toString(), Base64.DEFAULT);
                            TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : Base 64 Decoded", true);
                            SdkLogger.log(TAG, "Provision", "loadTokenFirmware - Base 64 Decoded", true);

                            // An existing zip is deleted first; the FileOutputStream then creates
                            // the file again or truncates it before the decoded bytes are written.
                            File zipFile = new File(context.getFilesDir(), "zip");
                            if (zipFile.exists())
                                zipFile.delete();
                            else
                                zipFile.createNewFile();
                            try (FileOutputStream fos = new FileOutputStream(zipFile)) {
                                fos.write(base64Data);
                            }
                            TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : Zip File Created", true);
                        }
                    }

                    // Extracts into the files directory itself, which is where the moveFile call
                    // below expects to find vtapta.bin.
                    String extractOutputPath = context.getFilesDir() + "/";
                    String inputZipPath = new File(context.getFilesDir(), "zip").getAbsolutePath();
                    ZipExtractor zipExtractor = new ZipExtractor(context, inputZipPath, extractOutputPath);
                    boolean unzipTokenFirmwareResult = zipExtractor.extract();
                    TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : Unzip Token Firmware :"+unzipTokenFirmwareResult, true);
                    SdkLogger.log(TAG, "Provision", "loadTokenFirmware - Unzip Token Firmware :"+unzipTokenFirmwareResult, true);
                    if (!unzipTokenFirmwareResult) {
                        result = 40609;
                        cleanUpFiles(false, tokenSerial);
                        return result;
                    }

                    // Each serial gets its own folder, which removeToken later deletes as a whole.
                    String moveFileDestinationPath = extractOutputPath + tokenSerial + "/";
                    boolean moveFileResult = TextUtil.moveFile(extractOutputPath, "vtapta.bin", moveFileDestinationPath);
                    TroubleshootingLogger.getInstance(context).log("Moved file to " + moveFileDestinationPath + " ,moveFileResult:" + moveFileResult, true);
                    SdkLogger.log(TAG, "Provision", "loadTokenFirmware - Moved file to " + moveFileDestinationPath + " ,moveFileResult:" + moveFileResult, true);

                    if (!moveFileResult) {
                        result = 40609;
                        cleanUpFiles(false, tokenSerial);
                        return result;
                    }
                    int loadTokenResult = VTapCore.getInstance(context).loadTokenInTa(tokenSerial);
                    TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : loadTokenResult:" + loadTokenResult, true);
                    SdkLogger.log(TAG, "Provision", "loadTokenFirmware - loadTokenResult: " + loadTokenResult, true);
                    // Only a positive load result counts as loaded; zero or negative returns
                    // 40611.
                    if (loadTokenResult > 0) {
                        boolean processManifestResult;
                        // A handle of 0 means none is available; the manifest step is then treated
                        // as failed without calling the TA.
                        long vMHandle = loadTaWrapper.getVmHandle();
                        if (vMHandle != 0L) {
                            File headerFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "header.enc");
                            int processManifest;
                            // The PIN and its length go to the TA interface for the token type,
                            // together with the path of header.enc; other token types leave
                            // processManifest at 0, which the switch treats as failure.
                            if (ScheduleBuilder.getInstance(context).getTokenType(tokenSerial) == VTapInterface.TokenType.OTP) {
                                processManifest = vtapTAInterface.getInstance(context).processManifest(vMHandle, aPin, aPin.length(), headerFile.getAbsolutePath());
                                TroubleshootingLogger.getInstance(context).log("vTapProcessManifest :"+processManifest, true);
                                SdkLogger.log(TAG, "Misc     ", "vTapProcessManifest: " + processManifest, true);
                            } else if(ScheduleBuilder.getInstance(context).getTokenType(tokenSerial) == VTapInterface.TokenType.PKI){

                                processManifest = pkiTAInterface.getInstance(context).pkiProcessManifest(vMHandle, aPin, aPin.length(), headerFile.getAbsolutePath());
                                TroubleshootingLogger.getInstance(context).log("vTapProcessManifest :"+processManifest, true);
                                SdkLogger.log(TAG, "Misc     ", "vTapProcessManifest: " + processManifest, true);
                            } else {
                                processManifest = 0;
                            }

                            // 30000 means success; known TA failure codes are logged by name
                            switch (processManifest) {
                                case 30000:
                                    processManifestResult = true;
                                    break;
                                case -30301:
                                    TroubleshootingLogger.getInstance(context).log("Process Manifest Result: VTAP_TA_FAILED_SHA1_CALC : " + processManifest, true);
                                    SdkLogger.logError(TAG, "Misc     ", "vTapProcessManifest: VTAP_TA_FAILED_SHA1_CALC", true);
                                    processManifestResult = false;
                                    break;
                                case -30206:
                                    TroubleshootingLogger.getInstance(context).log("Process Manifest Result: VTAP_TA_INCORRECT_APIN_LEN : " + processManifest, true);
                                    SdkLogger.logError(TAG, "Misc     ", "vTapProcessManifest: VTAP_TA_INCORRECT_APIN_LEN", true);
                                    processManifestResult = false;
                                    break;
                                case -30205:
                                    TroubleshootingLogger.getInstance(context).log("Process Manifest Result: VTAP_TA_INCORRECT_TOKEN_MANIFEST : " + processManifest, true);
                                    SdkLogger.logError(TAG, "Misc     ", "vTapProcessManifest: VTAP_TA_INCORRECT_TOKEN_MANIFEST", true);
                                    processManifestResult = false;
                                    break;
                                case -30204:
                                    TroubleshootingLogger.getInstance(context).log("Process Manifest Result: VTAP_TA_ERR_READ_TOKEN_MANIFEST : " + processManifest, true);
                                    SdkLogger.logError(TAG, "Misc     ", "vTapProcessManifest: VTAP_TA_ERR_READ_TOKEN_MANIFEST", true);
                                    processManifestResult = false;
                                    break;
                                case -30203:
                                    TroubleshootingLogger.getInstance(context).log("Process Manifest Result: VTAP_TA_INCORRECT_HEADER_LEN : " + processManifest, true);
                                    SdkLogger.logError(TAG, "Misc     ", "vTapProcessManifest: VTAP_TA_INCORRECT_HEADER_LEN", true);
                                    processManifestResult = false;
                                    break;
                                case -30202:
                                    TroubleshootingLogger.getInstance(context).log("Process Manifest Result: VTAP_TA_ERR_OPEN_HEADER_FILE : " + processManifest, true);
                                    SdkLogger.logError(TAG, "Misc     ", "vTapProcessManifest: VTAP_TA_ERR_OPEN_HEADER_FILE", true);
                                    processManifestResult = false;
                                    break;
                                case -30201:
                                    TroubleshootingLogger.getInstance(context).log("Process Manifest Result: VTAP_TA_INVALID_FILE_NAME : " + processManifest, true);
                                    SdkLogger.logError(TAG, "Misc     ", "vTapProcessManifest: VTAP_TA_INVALID_FILE_NAME", true);
                                    processManifestResult = false;
                                    break;
                                default:
                                    processManifestResult = false;
                                    break;
                            }

                            // Released right after the manifest call, on both success and failure,
                            // and only when a handle was obtained.
                            loadTaWrapper.releaseVmHandle();
                        } else {
                            processManifestResult = false;
                            TroubleshootingLogger.getInstance(context).log(" *** vTapProcessManifest : Invalid vmHandle: "+vMHandle, true);
                            SdkLogger.logError(TAG, "Misc     ", "vTapProcessManifest: *** Invalid vmHandle: "+vMHandle, true);
                        }

                        TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : processManifestResult:"+processManifestResult, true);
                        SdkLogger.log(TAG, "Provision", "loadTokenFirmware - processManifestResult: " + processManifestResult, true);

                        // Read once so that both branches below report to the device list under
                        // the same status; 40302 is the only status that triggers a report.
                        final int silentTransactionStatus = (new DeviceListManager(context)).getDeviceCheckStatus();

                        if (processManifestResult) {
                            // Runs only on success and only logs; its outcome does not affect the
                            // result set below.
                            checkTokenSerialIntegrity(tokenSerial, aPin);

                            result = 40608;

                            // Cleanup runs before the provisioning status is set, and with true it
                            // only deletes temporary files and keeps the token folder.
                            cleanUpFiles(true, tokenSerial);

                            errorFactory.put("PROVISIONING_STATUS", "true");
                            // Adds the serial to the provisioned state, which a later call for the
                            // same serial finds through the "tokens" list.
                            VTapCore.getInstance(context).markProvisioned(tokenSerial);

                            if (40302 == silentTransactionStatus) {
                                // The second argument is 2 after success and 3 after failure; the
                                // acknowledgement result is only logged.
                                final int ackResult = (new DeviceListManager(context)).sendDeviceInfo("greylist", 2);
                                TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : Provisioning Success Send Device Info:"+ackResult, true);
                                SdkLogger.log(TAG, "Provision", "loadTokenFirmware - Provisioning Success Send Device Info: "+ackResult, true);
                            }
                        } else {
                            result = 40610;

                            if (40302 == silentTransactionStatus) {
                                final int ackResult = (new DeviceListManager(context)).sendDeviceInfo("greylist", 3);
                                TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : Provisioning Failed Send Device Info:"+ackResult, true);
                                SdkLogger.log(TAG, "Provision", "loadTokenFirmware - Provisioning Failed Send Device Info: "+ackResult, true);
                            }

                            // Unlike the other failure paths this one does not return here, but
                            // reaches the final return with 40610.
                            cleanUpFiles(false, tokenSerial);
                        }
                    } else {
                        result = 40611;
                        cleanUpFiles(false, tokenSerial);
                        return result;
                    }
                } catch (IOException e) {
                    TroubleshootingLogger.getInstance(context).log("loadTokenFirmware : IOException:"+e.getMessage(), true);
                    SdkLogger.logError(TAG, "Provision", "loadTokenFirmware - IOException:"+e.getMessage(), true);
                    result = 40611;
                    cleanUpFiles(false, tokenSerial);
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Returns the 32-byte fingerprint hash as a hex string, null when the wrapper returns null,
     * and for any other length the first four bytes read as a little-endian int, as a decimal
     * error string. For example bytes 01 00 00 00 give "1". A non-null array shorter than four
     * bytes makes getInt throw.
     */
    public final String getDeviceFingerprintHash(){
        String dfpHashedValue = null;
        byte[] dfpValue = VosWrapper.getInstance(context).getDeviceFingerprintHashWithError();
        if (dfpValue != null ) {
            if(dfpValue.length!=32){
                dfpHashedValue = String.valueOf(ByteBuffer.wrap(dfpValue).order(ByteOrder.LITTLE_ENDIAN).getInt());
                TroubleshootingLogger.getInstance(context).log(" *** getDFPHash Error:"+dfpHashedValue, true);
                SdkLogger.logError(TAG, "Misc     ", "getDFPHash - *** Error:"+dfpHashedValue, true);
            } else {
                dfpHashedValue = TextUtil.toHexString(dfpValue);
            }
        }
        return dfpHashedValue;
    }

    /**
     * Deletes the caller's download file, files/download, files/header.enc and files/zip,
     * whichever exist. With false it first calls removeToken, which also unloads the token,
     * deletes its folder and clears it from the stored lists. downloadFilePath must be non-null,
     * as new File(null) throws.
     */
    public void cleanUpFiles(boolean isProvisioningSuccess, String tokenSerial){
        if(!isProvisioningSuccess){
            removeToken(tokenSerial);
        }

        // This path is the one passed to loadToken, so the caller's downloaded file is removed
        // whether provisioning succeeded or not.
        File androidSDKDownloadFile = new File(downloadFilePath);
        if(androidSDKDownloadFile.exists()) {
            boolean downloadFileDeletionResult = androidSDKDownloadFile.delete();
            TroubleshootingLogger.getInstance(context).log("cleanUpFiles : Path sent to loadTokenFirmware API: downloadFileDeletionResult:"+downloadFileDeletionResult, true);
            SdkLogger.log(TAG, "Provision", "cleanUpFiles - Path sent to loadTokenFirmware API: downloadFileDeletionResult: "+downloadFileDeletionResult, true);
        }

        File tokenFirmwareDownloadFile = new File(context.getFilesDir(), File.separator + "download");
        if(tokenFirmwareDownloadFile.exists()) {
            boolean downloadFileDeletionResult = tokenFirmwareDownloadFile.delete();
            TroubleshootingLogger.getInstance(context).log("cleanUpFiles : downloadFileDeletionResult:"+downloadFileDeletionResult, true);
            SdkLogger.log(TAG, "Provision", "cleanUpFiles - downloadFileDeletionResult: "+downloadFileDeletionResult, false);
        }

        File headerFile = new File(context.getFilesDir(), "header.enc");
        if (headerFile.exists()) {
            boolean manifestDeletionResult = headerFile.delete();
            TroubleshootingLogger.getInstance(context).log("cleanUpFiles : manifestDeletionResult:"+manifestDeletionResult, true);
            SdkLogger.log(TAG, "Provision", "cleanUpFiles - manifestDeletionResult: "+manifestDeletionResult, false);
        }

        File zipFile = new File(context.getFilesDir(), "zip");
        if (zipFile.exists()) {
            boolean zipFileDeletionResult = zipFile.delete();
            TroubleshootingLogger.getInstance(context).log("cleanUpFiles : zipFileDeletionResult:"+zipFileDeletionResult, true);
            SdkLogger.log(TAG, "Provision", "cleanUpFiles - zipFileDeletionResult: "+zipFileDeletionResult, false);
        }
    }

    /*
    * Checks that the last character of the checksum string matches the
    * weighted sum of the token serial and the rest of the checksum string.
    * */
    public final boolean validateCheckSum(ArrayList<String> paramsList) {
        boolean isValid = false;

        if (paramsList != null && !paramsList.isEmpty() &&
                paramsList.size() == 2 &&
                paramsList.get(0) != null &&
                paramsList.get(1) != null
        ) {
            final String serialNumber = paramsList.get(0).trim();
            final String checksumString = paramsList.get(1).trim();
            if(
                    (!serialNumber.isEmpty() && serialNumber.length()==10
                    &&
                    (!checksumString.isEmpty()
                            &&
                            (checksumString.length()==16 || checksumString.length()==46 || checksumString.length()==128 || checksumString.length()==160)
                    ))
                    &&
                    ((checksumString.length() == 16
                            ? serialNumber + checksumString.substring(0, 15)
                            : checksumString.length() == 46
                            ? (serialNumber + checksumString.substring(0, 45))
                            : checksumString.length() == 128
                            ? (serialNumber + checksumString.substring(0, 127))
                            : checksumString.length() == 160
                            ? (serialNumber + checksumString.substring(0, 159))
                            : null).toCharArray()) != null
            ) {
                // Same choice as in the condition above: the checksum's length decides how many of
                // its characters, all but the last, follow the serial.
                final char[] mergeStringChars = (checksumString.length() == 16
                        ? serialNumber + checksumString.substring(0, 15)
                        : checksumString.length() == 46
                        ? (serialNumber + checksumString.substring(0, 45))
                        : checksumString.length() == 128
                        ? (serialNumber + checksumString.substring(0, 127))
                        : checksumString.length() == 160
                        ? (serialNumber + checksumString.substring(0, 159))
                        : null).toCharArray();

                int tempSum = 0;
                for (char c : mergeStringChars) {
                    // Any of the listed characters in the serial or checksum body makes the
                    // checksum invalid at once; this early return skips the log line at the end.
                    if("lBIOS1580".indexOf(c) >= 0) return false;
                    tempSum += checksumWeights[c];
                }

                // Dividing by 53 gives a remainder of 0 to 52 for a non-negative sum; the range
                // check below keeps the lookup inside checksumAlphabet for any other value.
                int remainder = tempSum % 53;

                if (remainder >= 0 && remainder < checksumAlphabet.length) {
                    if (checksumAlphabet[remainder] == checksumString.charAt(checksumString.length() - 1)) {
                        isValid = true;
                    }
                }
            }
        }
        SdkLogger.log(TAG, "Provision", "validateCheckSum: "+isValid, true);
        return isValid;
    }

    /**
     * Returns null when no "tokens" entry is stored, otherwise the comma-split entries, for
     * example "A,B" gives [A, B]. Callers must handle a null array.
     */
    public final String[] getAllProvisionedTokens(){
        final String rawResult = new ErrorFactory(context).get("tokens");
        String[] tokenList = null;
        if(rawResult != null)
            tokenList = rawResult.split(",");
        TroubleshootingLogger.getInstance(context).log("getAllProvisionedTokens : tokenList:"+ Arrays.toString(tokenList), true);
        SdkLogger.log(TAG, "Provision", "getAllProvisionedTokens : tokenList:"+ Arrays.toString(tokenList), true);
        return tokenList;
    }
}
