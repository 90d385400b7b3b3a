/*
 * Sends one content string to a web service on a background thread and reports the outcome through
 * a FileCallback. run posts the content with SecureHttpUrlConnection.postUrlConnectionForTI, using
 * SdkState.userAgent and two strings built from its byte table. HTTP 200 passes the response body
 * to onSuccess; any other status passes a prefixed code to onError. A null response is only
 * logged. Status lines go to SdkState.database when it and the user agent are set. Null or empty
 * content does nothing.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

/**
 * Posts the given content with postUrlConnectionForTI and passes the result to the callback.
 */
public final class TiReportTask implements Runnable {

    private final FileCallback fileCallback;
    private final VTrackWebService webService;
    private final String content;
    private final Context context;
    /**
     * Gets the same decodeString arguments that run passes as the post's second argument, so it
     * equals that interned string.
     */
    private final String label;

    private static final byte[] encodedTable = {
            49, 38, 124, 113, -12, 10, -13, -4, 19, -71, 60, 5, 6, -15, 7,
            -61, 53, 11, 8, -9, -2, 3, -14, 3, -55, 54, 3, 13, -57, -12,
            10, -13, -4, 19, -71, 60, 5, 6, -15, 7, -61, 53, 11, 8, -9,
            -2, 3, -14, 3, -55, 54, 3, 13, -83, 82, -13, 14, -3, -1,
            -1, 5, -14, -69, 73, 10, -83, 78, 7, -9, 0, -12, 10, -13, -4,
            19, -71, 60, 5, 6, -15, 7, -61, 53, 11, 8, -9, -2, 3,
            -14, 3, -55, 54, 3, 13, 15, 0, -4, -3, -6, -2, 19,
            -11, 6, -1, -63, 59, 9, -4, -1, -12, 10, -13, -4, 19, -71,
            60, 5, 6, -15, 7, -61, 53, 11, 8, -9, -2, 3, -14, 3,
            -55, 54, 3, 13, -83, 82, -13, 14, -3, -1, -1, 5, -14, -34,
            44, -11, 1, -43, -26, -2, 30, -17, 2, 8, -20, 14, -3, -15,
            18, 13, 4, -13, -6, 2, -12, 10, -13, -4, 19, -71, 60, 5,
            6, -15, 7, -61, 53, 11, 8, -9, -2, 3, -14, 3, -55, 54,
            3, 13, -83, 84, -12, 10, -13, -4, 3
    };

    private static int maskSeed = 80;

    /**
     * @param vTrackWebService  VTrackWebService
     * @param string            content to post
     * @param context           Context
     * @param fileCallback      FileCallback
     */
    public TiReportTask(final VTrackWebService vTrackWebService, final String string, final Context context, final FileCallback fileCallback ) {
        webService = vTrackWebService;
        content = string;
        this.context = context;
        this.fileCallback = fileCallback;

        byte[] str = encodedTable;
        // maskSeed | 0xD is 80 | 13 = 93, so decoding starts at table offset 163 - 93 = 70.
        this.label = decodeString( maskSeed | 0xD, str[ 106 ], str[ 149 ] );
    }

    /**
     * The first byte is w + 0x56, and each next byte adds encodedTable[offset++], starting at
     * index 0xA3 - u. The result is v + 16 bytes long, so v = 0 gives sixteen characters, and v
     * must be greater than -16.
     */
    private static String decodeString( int u, int v, int w ) {
        int ch = w + 0x56;
        byte[] str = encodedTable;
        int length = v + 16;
        int offset = 0xA3 - u;

        byte[] out = new byte[ length ];

        int i = 0;

        while( true ) {
            out[ i ] = (byte)ch;

            if ( i + 1 == length )
                break;

            // Post-increment, so the first delta used is at the starting offset itself, unlike the
            // pre-increment in CacheFileManager.
            ch += str[ offset++ ];
            i++;
        }

        return new String( out, 0 ).intern();
    }

    @Override
    public final void run() {
        byte[] str = encodedTable;
        String decodedString = decodeString( str[ 94 ], str[ 69 ], str[ 69 ] );
        decodedString = decodeString( str[ 69 ], str[ 69 ] | 0x10, str[ 149 ] );

        try {

            // TextUtils.isEmpty is true for both null and "", so neither one starts a network call
            // or a callback.
            if ( !TextUtils.isEmpty( content ) ) {

                final String userAgent = SdkState.userAgent;

                final Response response = SecureHttpUrlConnection.postUrlConnectionForTI( userAgent ,
                        decodeString( maskSeed | 0xD, str[ 106 ], str[ 149 ] ),
                        decodeString( -str[ 62 ], str[ 69 ], str[ 17 ] ) ,
                        content,
                        context,
                        null );

                // A null response gets no callback at all; only the log entry below records it.
                if ( response != null ) {
                    int responseCode = response.responseCode;
                    decodedString = decodeString( str[ 94 ], str[ 69 ], str[ 69 ] );

                    new StringBuilder().append( decodeString( str[ 25 ], 24, str[ 149 ] ) ).append( responseCode );

                    final String logTag = SdkState.userAgent;
                    final String statusMessage = decodeString( str[ 25 ], 24, str[ 149 ] ) + responseCode;
                    final DatabaseHandler databaseHandler = SdkState.database;

                    // Logging is skipped while SdkState.database or logTag is still null.
                    if ( databaseHandler != null && logTag != null && statusMessage != null ) {
                        // addLog receives the user agent as the log's first argument and the
                        // decoded prefix plus the numeric status code as its second argument.
                        databaseHandler.addLog( logTag, statusMessage, true );
                    }

                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, goes to onError.
                    if ( responseCode != 200 ) {

                        String decodedCode = decodeString( 159, str[ 5 ], str[ 149 ] );

                        fileCallback.onError( decodedCode + responseCode );
                    }
                    else
                    {
                        // Builds the success string from the response bytes with the platform
                        // default charset.
                        fileCallback.onSuccess( new String( response.response ) );
                    }
                }
                else
                {
                    decodedString = decodeString( str[ 94 ], str[ 69 ], str[ 69 ] );

                    decodedString = decodeString( 134, -str[ 147 ], str[ 149 ] );

                    final String logTag = SdkState.userAgent;
                    decodedString = decodeString( 134, -str[ 147 ], str[ 149 ] );
                    final DatabaseHandler databaseHandler = SdkState.database;

                    if ( databaseHandler != null && logTag != null && decodedString != null ) {
                        databaseHandler.addLog( logTag, decodedString, true );
                    }
                }
            }

        } catch ( VGException exception ) {
            str = encodedTable;
            decodedString = decodeString( str[ 94 ], str[ 69 ], str[ 69 ] );
            decodedString = decodeString( maskSeed | 0xD, str[ 106 ], str[ 149 ] );

            String decodedCode = decodeString( 159, str[ 5 ], str[ 149 ] );
            // Callback listeners get the decoded error prefix followed by the exception message;
            // the exception itself is not passed on.
            fileCallback.onError( decodedCode + exception.getMessage() );

            final String logTag = SdkState.userAgent;
            decodedString = exception.getMessage();
            final DatabaseHandler databaseHandler = SdkState.database;

            // Skipped when the exception has no message, since decodedString then holds null.
            if ( databaseHandler != null && logTag != null && decodedString != null ) {
                databaseHandler.addLog( logTag, decodedString, true );
            }
        }
    }
}
