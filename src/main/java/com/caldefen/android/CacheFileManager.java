/*
 * Keeps SDK data files in the app's private files directory in step with copies bundled in the APK
 * assets. verifyFiles runs processFile on a TaskRunner and blocks on its latch. processFile picks
 * a strategy by file name: compare full payloads (checkUpdate), compare 12-byte version headers
 * (updateFromAssets), or copy after an app update. It then starts an AssetCopyTask to refresh the
 * file, or a FileReadTask to load the existing copy. processFile writes any failure into a
 * one-slot array, which verifyFiles rethrows after the latch opens. cleanOldFiles and deleteFile
 * remove files from the same directory.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Manages cached files in the app's files directory and refreshes them from the bundled assets.
 */
public final class CacheFileManager {

    /**
     * Supplies both the private files directory (getFilesDir, openFileInput) and the bundled
     * assets (getAssets), so the two sides of every comparison come from the same context.
     */
    public final Context context;

    /**
     * Shared source for decodeString; each call reads a contiguous run of these bytes, and several
     * call sites also read single entries as arguments.
     */
    private static final byte[] encodedTable = {19, 94, -47, 98, -9, -1, 8, -12, 20, 2, -2, -12, -54, 73, -10, 15, 41,
            -10, 4, 0, -67, 71, 4, 10, -4, 11, -21, 18, -12, -68, 87, -16, 14, 2, -9, 7, 0, -51, -25, 88, -13, 4, 1,
            -75, 79, -8, 1, 0, -67, 85, -4, -78, 83, -12, -3, 4, -67, 71, 13, -2, -1, -76, 66, 19, 1, -13, 16, 0, -82,
            71, 4, 4, -6, -54, -13, 38, 52, -20, 3, 12, 5, -10, 7, 0, -51, -25, -18, 12, 0, -60, 73, -6, 5, 4, -13, 4,
            -67, 71, 4, 10, -4, 11, -21, 18, -12, -68, 70, 14, 1, -2, 4, -81, 68, -1, 21, -1, -13, 0, -67, 9, 4, -13,
            4, -67, 84, -9, -1, 8, -12, 20, 2, -2, -12, -68, 70, 14, 1, -2, 4, -81, 55, -14, -1, 52, -20, 3, 12, 5,
            -10, 7, 0, -77, 9, -18, 12, 0, -11, 52, -20, 3, 12, 5, -10, 7, 0, -77, 85, -11, 11, -2, 9, -8, -77, 88,
            -14, 2, 4, -6, -68, 85, -1, 8, -15, 6, -6, -70, 85, -4, -78, 68, 10, -6, -3, 14, -77, 55, -40, 35, 5, -36,
            -13, 38, 52, -20, 3, 12, 5, -10, 7, 0, -51, -25, -25, 3, -2, -8, 4, 4, -6, 23, -1, 8, -8, 14, -45, 30, 20,
            -18, 19, 2, -4, 4, -12, 69, 12, -9, 15, -82, 79, 2, 6, -83, 70, 20, -14, 11, 2, -71, -11, 84, -17, 22, -12,
            6, -6, -70, 70, 9, -10, 4, 0, -67, 85, -4, -78, 69, 2, 18, -12, -5, 3, -9, -1, 8, -12, 20, 2, -2, -12, 34,
            18, -12, -5, 3, -68, 71, 4, 10, -4, 11, -21, 18, -12, -68, 87, -16, 14, 2, -9, 7, 0, -51, -25, -6, 5, -19,
            -43, 7, 46, -2, 54, -20, 9, 4, -10, 2, 11, -6, -68, 42, 38, 7, -14, 14, -3, -12, 12, -75, 46, 25, 9, 3, 4,
            8, -88, 52, 23, 18, -20, -42, -25, 43, -82, 66, 16, 1, -79, 86, -4, -8, 12, -16, 4, 2, -56, -11, 77, -6, 16,
            -76, 77, -82, 83, -12, 12, -3, -10, 3, 3, -68, 81, 3, -2, -8, 4, 4, -6, -68, 88, -13, 12, -11, -71, 70, 9,
            -10, 4, 0, -67, 87, -16, 14, 2, -9, 7, 0, 41, -10, 4, 0, -67, 84, -9, -1, 8, -12, 20, 2, -2, -12, -68, 87,
            -16, 14, 2, -9, 7, 0, -51, -25, 4, -13, 4, -67, 84, -9, -1, 8, -12, 20, 2, -2, -12, -68, 70, 14, 1, -2, 4,
            -81, 70, 20, -20, 3, 12, 5, -10, 7, 0, -77, 9, -14, 0, 36, 4, -6, 15, -37, 21, 14, -12, 7, -1, 14, 52, -20,
            3, 12, 5, -10, 7, 0, -77, 85, -11, 11, -2, 9, -8, -77, 88, -14, 2, 4, -6, -68, 85, -1, 8, -15, 6, -6, -70,
            85, -4, -78, 68, 10, -6, -3, 14, 8, -4, -79, 4, 10, -4, 11, -21, 18, -12, 34, 18, -12, -5, 3, -68, 84, -9,
            -1, 8, -12, 20, 2, -2, -12, -68, 87, -16, 14, 2, -9, 7, 0, -51, -25, 34, 8, -6, 16, -14, 0, -67, -1, 4, -1,
            2, -69, 73, -6, 5, 10, 2, 5, -2, -12, -34, 9, 39, 34, -78, 84, -2, -14, 3, 3, -68, 77, -6, 2, 15, -83, 80,
            0, -77, 69, 2, 18, -12, -5, 3, -59, -1, 4, -1, 2, -69, 62, -5, 21
    };

    /**
     * Only used masked, so it feeds derived arguments: 174 & 0x70 gives 32, and 174 & 0x3F3 gives
     * 162.
     */
    private static int maskSeed = 174;

    public CacheFileManager(final Context context) {
        this.context = context;
    }

    /**
     * Builds a string one byte per character: the first byte is 0x76 - u, and each following byte
     * adds encodedTable[++offset] - 1, starting just after index 0x245 - w. The result has 0x38 -
     * v bytes, so v = 54 yields two characters. The table must hold every index read. The
     * two-argument String constructor places each byte in a character's low eight bits with a zero
     * high byte. intern() returns the pooled instance for equal text.
     */
    private static String decodeString(int u, int v, int w) {
        int ch = -u + 0x76;
        byte[] str = encodedTable;
        int offset = 0x245 - w;
        u = 0x38 - v - 1;

        byte[] out = new byte[u + 1];

        int i = 0;

        while( true ) {
            out[ i ] = (byte)ch;

            if ( i == u )
                break;

            ch += str[ ++offset ] - 0x1;
            i++;
        }

        return new String( out, 0 ).intern();
    }

    /**
     * Turns a version header into four unsigned numbers joined by a decoded separator; decoded
     * bytes 1, 2, 0, 255 give "1", sep, "2", sep, "0", sep, "255". At least four decoded bytes are
     * needed, or ByteBuffer.get throws BufferUnderflowException.
     */
    private static String formatVersion(byte[] encryptedVersion) {
        final ByteBuffer decryptedBuffer = ByteBuffer.wrap(CryptoUtil.base64Decode(encryptedVersion));
        decryptedBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return (decryptedBuffer.get() & 0xff)
               + decodeString(encodedTable[13] - 1, encodedTable[140], 363)
               + (decryptedBuffer.get() & 0xff)
               + decodeString(encodedTable[13] - 1, encodedTable[140], 363)
               + (decryptedBuffer.get() & 0xff)
               + decodeString(encodedTable[13] - 1, encodedTable[140], 363)
               + (decryptedBuffer.get() & 0xff);
    }

    /**
     * Runs on the TaskRunner thread. update is reassigned by each name check that matches, so the
     * last matching check decides. When update stays false, the existing file is read as is. A
     * missing file is always copied from assets.
     */
    private void processFile(String mFileName, ConfigListener configListener, final TaskRunner taskRunner, VGException[] fvgException) {
        try {
            File internalFile = new File(this.context.getFilesDir() + File.separator + mFileName);
            if ( internalFile.exists() ) {
                byte[] str = encodedTable;
                boolean update = false;

                // These two names get a full payload comparison through checkUpdate; the name
                // after them gets the version-only comparison through updateFromAssets.
                if ( decodeString( str[ 78 ], -str[ 2 ], 311 ).equals( mFileName ) ||
                        decodeString( str[ 78 ], str[ 341 ], 578 ).equals( mFileName ) )
                    update = checkUpdate( mFileName, configListener );

                String decodedFileName2 = decodeString( str[ 66 ], str[ 66 ] | 0x20, -str[ 51 ] );

                if ( decodedFileName2.equals( mFileName ) )
                    update = updateFromAssets( mFileName, configListener );

                String decodedFileName3 = decodeString( str[ 183 ], 49, 369 );

                // For this name a copy is forced whenever Utility.isAppUpdated reports an update,
                // whatever the contents are.
                if ( decodedFileName3.equals( mFileName ) && Utility.isAppUpdated( this.context ) ) {
                    decodeString( maskSeed & 0x70, str[319], 0x83 );
                    decodeString( -str[ 224 ], str[ 19 ], str[ 19 ] | 0xF1 );
                    AssetCopyTask assetCopy = new AssetCopyTask( this.context , configListener );
                    assetCopy.execute( new String[]{ mFileName } );
                    update = true;
                }

                decodeString( maskSeed & 0x70, str[319], 0x83 );
                new StringBuilder().append( mFileName )
                                   .append( decodeString( str[ 347 ], str[ 329 ], str[ 329 ] | 0x206 ) )
                                   .append( !update );

                // A FileReadTask starts only when no copy was started, so one file never gets a
                // copy and a read from the same call.
                if ( !update )
                    new FileReadTask( this.context , configListener ).execute( new String[]{ mFileName } );


            } else {
                byte[] str = encodedTable;
                decodeString( maskSeed & 0x70, str[319], 0x83 );
                new StringBuilder().append( mFileName )
                                   .append( decodeString( str[ 347 ], -str[ 250 ], -str[ 250 ] | 0x14C ) );

                String decodedFileName2 = decodeString( str[ 183 ], 49, 369 );

                if ( mFileName.equals( decodedFileName2 ) )
                    Utility.isAppUpdated( this.context );

                AssetCopyTask assetCopy = new AssetCopyTask( this.context , configListener );
                assetCopy.execute( new String[]{ mFileName } );
            }

        } catch ( Exception exception ) {
            // The array slot is the only channel back to verifyFiles, because this code runs
            // inside a lambda on another thread.
            fvgException[ 0 ] = new VGException( exception );
        }
        // Also after an error, so verifyFiles stops waiting and rethrows it.
        taskRunner.shutdown();
    }

    /**
     * Blocks the caller until taskRunner.latch is released, then rethrows any captured VGException
     * through sneakyThrow. An interrupt is printed, the thread's interrupt flag is restored, and it
     * is rethrown as a VGException.
     */
    public final void verifyFiles(final String mFileName, final VGuardCore configListener ) {
        try {
            // A one-element array lets the lambda store a result, since captured locals must be
            // effectively final.
            final VGException[] fvgException = new VGException[]{ null };

            final TaskRunner taskRunner = new TaskRunner();
            taskRunner.execute( () -> CacheFileManager.this.processFile( mFileName , configListener, taskRunner, fvgException ) );

            try {
                // Returns once processFile calls taskRunner.shutdown, which it does on both
                // success and failure.
                taskRunner.latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new VGException( e );
            }

            if ( fvgException[ 0 ] != null ) {
                throw fvgException[ 0 ];
            }
        } catch ( Throwable throwable ) {
            // Throwable is rethrown unchanged through sneakyThrow, so the caller receives the
            // VGException or runtime error itself, with no wrapper.
            throw sneakyThrow( throwable );
        }

    }

    /**
     * Requires at least 10 MiB (10,485,760 bytes) free on the data partition. For example, 2,000
     * available blocks of 4,096 bytes give 8,192,000 bytes, so it returns false.
     */
    private static boolean hasEnoughSpace() {
        final StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );
        final long minimumFreeSpace = 10 * 1024 * 1024;
        final long availableBlocks = stat.getAvailableBlocksLong();
        final long blockSize = stat.getBlockSizeLong();
        final long availableSpace = availableBlocks * blockSize;

        byte[] str = encodedTable;
        int val = str[ 310 ] - 1;
        int val2 = str[ 329 ] - 1;
        int val3 = 272;
        String dataIn = decodeString( val , val2, val3) + availableSpace;

        DatabaseHandler databaseHandler = SdkState.database;

        if ( availableSpace < minimumFreeSpace ) {

            String noSpaceMessage = decodeString( 49, 24, 31 );
            DatabaseHandler noSpaceHandler = SdkState.database;

            return false;
        }

        return true;
    }

    /**
     * Copies the asset when its header version is the same or newer than the local one
     * (compareVersions >= 0) and the payload bytes differ. A VGException from loading either entry
     * is absorbed and gives false. Any other exception is rethrown as VGException only when it has
     * no message and free space is below the threshold; otherwise update is returned as it stood.
     */
    private boolean checkUpdate(final String mFileName , ConfigListener listener ) throws VGException {
        boolean update = false;

        try {
            byte[] str;
            EncryptedPayload currentEntry = loadLocalEntry( mFileName );
            EncryptedPayload assetEntry = loadAssetEntry( mFileName );
            String currentVersion = currentEntry.header;
            String decodedString = decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
            str = encodedTable;
            String currentTitle = decodeString( 50 , str[ 225 ], str[ 21 ] );
            new StringBuilder().append( currentTitle ).append( currentVersion );

            String setTitle = assetEntry.header;
            decodedString = decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
            str = encodedTable;
            String assetTitle = decodeString( 49, str[ 225 ] + 1, 186 );
            new StringBuilder().append( assetTitle ).append( setTitle );

            // A version that is the same passes this check, so a same-version asset with different
            // payload bytes still replaces the local file.
            if ( VersionComparator.compareVersions( setTitle, currentVersion ) >= 0 ) {
                byte[] cValue = currentEntry.payload;
                byte[] eValue = assetEntry.payload;

                // Arrays.equals compares length and every byte; two null payloads count as equal.
                if ( !Arrays.equals( cValue, eValue ) ) {
                    update = true;

                    AssetCopyTask assetCopy = new AssetCopyTask( this.context , listener );
                    assetCopy.execute( new String[]{ mFileName } );

                    update = true;
                }
            }
        } catch ( VGException exception ) {
            decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
            String message = exception.getMessage();
            new StringBuilder().append( decodeString( encodedTable[ 23 ] , encodedTable[ 251 ], 462 ) )
                               .append( exception.getMessage() )
                               .append( decodeString( encodedTable[ 356 ] , encodedTable[ 140 ], 363 ) )
                               .toString();
            DatabaseHandler databaseHandler = SdkState.database;
        } catch ( Exception exception ) {
            decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
            String message = exception.getMessage();

            // A message-less exception together with low storage is treated as fatal and
            // propagated; every other failure just leaves update unchanged.
            if ( ( exception.getMessage() == null ) &&  !hasEnoughSpace() )
                throw new VGException( exception );

            new StringBuilder().append( decodeString( encodedTable[ 23 ] , encodedTable[ 329 ] - 1, maskSeed & 0x3F3 ) )
                               .append( exception.getMessage() )
                               .append( decodeString( encodedTable[ 356 ] , encodedTable[ 140 ], 363 ) )
                               .toString();

            DatabaseHandler databaseHandler = SdkState.database;
        }

        return update;
    }

    /**
     * Reads in 1,024-byte chunks until read returns -1; an empty stream gives an empty array.
     */
    private static byte[] readAll(final InputStream inStream) throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] buffer = new byte[ 1024 ];

        int i;
        while ( ( i = inStream.read( buffer, 0, buffer.length)) != -1 ) {
            byteArrayOutputStream.write( buffer, 0, i);
        }

        byteArrayOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns an empty string when the file can't be opened or read. Reads at most the first 12
     * bytes of the file with one read call; any part of the buffer that call does not fill stays
     * zero before formatVersion decodes it.
     */
    private String readLocalVersion(final String mFileName) {
        String result = "";

        InputStream inputStream = null;
        try {
            inputStream = this.context.openFileInput(mFileName);
            int number = 12;
            byte[] versionBytes = new byte[number];
            inputStream.read(versionBytes);
            result = formatVersion(versionBytes);
        } catch ( IOException e ) {
            decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
            decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
        } finally {
            if ( inputStream != null ) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
                    decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
                }
            }
        }

        return result;
    }

    /**
     * Unlike checkUpdate, this copies only when the asset version is strictly greater
     * (compareVersions > 0). The payload is never compared, so equal versions keep the local file.
     */
    private boolean updateFromAssets(final String mFileName , ConfigListener listener ) throws VGException {
        boolean update = false;

        try {
            byte[] str;
            // readLocalVersion and readAssetVersion return an empty string on I/O failure, so the
            // comparison then runs against "".
            String currentVersion = readLocalVersion(mFileName);
            String decodedString = decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
            str = encodedTable;
            String assetTitle = decodeString( 50, str[ 225 ] + 1, 303 );
            new StringBuilder().append( assetTitle ).append( currentVersion );

            String assetVerion = readAssetVersion( mFileName );
            decodedString = decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
            str = encodedTable;
            assetTitle = decodeString( 49, 32, 566 );
            new StringBuilder().append( assetTitle ).append( assetVerion );

            if ( VersionComparator.compareVersions( assetVerion, currentVersion ) > 0 )
            {
                update = true;
                AssetCopyTask assetCopy = new AssetCopyTask( this.context , listener );
                assetCopy.execute( new String[]{ mFileName } );

                update = true;
            }

        } catch ( Exception exception ) {

            // Same rule as in checkUpdate: only a message-less exception with free space below 10
            // MiB propagates as VGException.
            if ( ( exception.getMessage() == null ) && !hasEnoughSpace() )
                throw new VGException( exception );

            byte[] str = encodedTable;
            String decodedString = decodeString( str[ 23 ] , 28, 489 );

            String message = decodedString + exception.getMessage() + decodeString( str[ 356 ] , str[ 140 ], 363 );
            DatabaseHandler databaseHandler = SdkState.database;
        }

        return update;
    }

    /**
     * Mirrors readLocalVersion but opens the bundled asset of the same name, so the two results
     * are directly comparable.
     */
    private String readAssetVersion(final String mFileName) {
        String result = "";

        InputStream inputStream = null;
        try {
            inputStream = this.context.getAssets().open( mFileName );
            byte[] versionBytes = new byte[ 12 ];
            inputStream.read(versionBytes);
            result = formatVersion(versionBytes);
        } catch ( IOException e ) {
            decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
            decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
        } finally {
            if ( inputStream != null ) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
                    decodeString( maskSeed & 0x70, encodedTable[319], 0x83 );
                }
            }
        }

        return result;
    }

    /**
     * Reads the whole private file into an EncryptedPayload; an IOException from opening or
     * reading becomes a VGException, which checkUpdate catches.
     */
    private EncryptedPayload loadLocalEntry(final String mFileName) throws VGException {
        try {
            InputStream inputStream = this.context.openFileInput( mFileName );
            byte[] data = readAll(inputStream);
            EncryptedPayload encryptedPayload = new EncryptedPayload(data);
            inputStream.close();
            return encryptedPayload;
        } catch (IOException e) {
            throw new VGException(e);
        }
    }

    /**
     * The asset-side counterpart of loadLocalEntry, giving checkUpdate its second header and
     * payload.
     */
    private EncryptedPayload loadAssetEntry(final String mFileName ) throws VGException {
        final AssetManager assetManager = this.context.getAssets();

        try {
            InputStream inputStream = assetManager.open( mFileName );
            byte[] data = readAll(inputStream);
            EncryptedPayload encryptedPayload = new EncryptedPayload(data);
            inputStream.close();
            return encryptedPayload;
        } catch (IOException e) {
            throw new VGException(e);
        }
    }

    /**
     * Returns true only when the file existed and File.delete succeeded. A missing file, a failed
     * delete or a SecurityException all give false.
     */
    public final boolean deleteFile( final String mFileName ) {
        final File file = new File( this.context.getFilesDir() + File.separator + mFileName );
        boolean status = false;

        try {
            if ( file.exists() )
            {
                status = file.delete();
                byte[] str = encodedTable;
                String decodedPart1 = decodeString( 50, 48, str[ 308 ] );
                decodedPart1 = decodedPart1 + mFileName + decodeString( -str[ 89 ], str[ 310 ], 370 ) + status;

                DatabaseHandler databaseHandler = SdkState.database;
            }

        } catch ( SecurityException exception ) {

            byte[] str = encodedTable;
            String decodedPart1 = decodeString( 49, str[ 15 ], 118 );
            decodedPart1 = decodedPart1 + mFileName + decodeString( str[ 347 ], str[ 75 ], 513 ) + exception;

            DatabaseHandler databaseHandler = SdkState.database;
        }

        return status;
    }


    /**
     * Deletes files in the private files directory whose names match one of five decoded names
     * (case-insensitive) or start with a decoded prefix (case-sensitive); every other file is
     * skipped by continue. Returns true when listFiles gives null or an empty array.
     */
    public final boolean cleanOldFiles() {
        boolean status = true;
        File file = new File( this.context.getFilesDir().getAbsolutePath() + File.separator );
        File[] fileList = file.listFiles();

        if ( fileList != null ) {
            for ( final File tempFile : fileList ) {
                String fileName = tempFile.getName();
                byte[] str = encodedTable;
                // Each nested test falls through to the deletion block on a match, so the chain
                // works as an OR of all the name tests.
                if ( !fileName.equalsIgnoreCase( decodeString( str[ 9 ], -str[ 2 ], str[ 558 ] ) ) ) {
                    if ( !fileName.equalsIgnoreCase(decodeString( str[ 9 ], -str[ 2 ], str[ 19 ] ) ) ) {
                        if ( !fileName.startsWith( decodeString( str[ 9 ], -str[ 37 ], 429 ) ) &&
                              !fileName.equalsIgnoreCase( decodeString( str[ 9 ], 48, 496 ) ) ) {
                            byte key = str[ 19 ];

                            if ( !fileName.equalsIgnoreCase( decodeString( key, key | 0x30, 279 ) ) ) {
                                key = str[ 197 ];
                                byte mask = str[ 16 ];
                                if ( !fileName.equalsIgnoreCase( decodeString( key, mask, mask | 0x142 ) ) )
                                    continue;
                            }
                        }
                    }
                }

                try {
                    if ( tempFile.exists() ) {
                        // status becomes false once any deletion fails and stays false.
                        if ( !tempFile.delete() )
                            status = false;
                    }

                } catch ( final SecurityException exception ) {
                    byte[] str2 = encodedTable;
                    final String message = decodeString( 49, str2[ 19 ], str2[ 19 ] | 0x1A9 ) + exception;

                    DatabaseHandler databaseHandler = SdkState.database;
                    // A SecurityException counts as a failed deletion, and the loop still goes on
                    // to the remaining files.
                    status = false;
                }

            }
        }

        return status;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
        // The unchecked cast to T is erased at run time, so the original Throwable propagates even
        // if it is checked. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
