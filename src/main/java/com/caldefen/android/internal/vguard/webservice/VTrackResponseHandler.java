package com.caldefen.android.internal.vguard.webservice;

/**
 * Receives the tracking server's answer to each kind of VTrackWebService call.
 */
public interface VTrackResponseHandler {
    void onFirmwareResponse(String response);

    void onSignatureResponse(String response);

    void onProfileResponse(String response);

    void onThreatReportResponse(String response);

    void onStacktraceResponse(String response);

    void onApplicationResponse(String response);
}
