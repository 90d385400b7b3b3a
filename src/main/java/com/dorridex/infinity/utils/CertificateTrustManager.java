/*
 * X509 trust manager that wraps an injected platform trust manager and adds a subject check in
 * front of it. Client chains go straight to the wrapped manager. Server chains are first passed to
 * the CertificateChecker, which gets the leaf certificate's subject name and the selected country,
 * and then to the wrapped manager.
 */
package com.dorridex.infinity.utils;

import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.di.AppConfig;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class CertificateTrustManager implements X509TrustManager {

    private CertificateChecker certificateChecker;
    private X509TrustManager trustManager;
    private AppConfig config;

    public CertificateTrustManager(MainInjector injector) throws KeyStoreException, NoSuchAlgorithmException {
        certificateChecker = injector.getAppPreferences();
        trustManager = injector.getTrustManager();
        config = injector.getConfig();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // When the config allows self-signed certificates, neither check runs and the method
        // returns normally.
        if (!config.getAllowSelfSignedCertificates()) {
            certificateChecker.verify(chain[0].getSubjectDN().getName(), CountryUtils.selectedCountry);
            trustManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuers are advertised.
        return new X509Certificate[0];
    }

}
