/*
 * Accepts a TLS session only when the requested hostname equals the session's peer host, ignoring
 * case.
 */
package com.dorridex.infinity.services.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class PeerHostVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return hostname.equalsIgnoreCase(session.getPeerHost());
    }

}
