/*
 * Check on a certificate subject for a given country that rejects it by throwing
 * CertificateException.
 */
package com.dorridex.infinity.utils;

import java.security.cert.CertificateException;

public interface CertificateChecker {

    void verify(String subjectName, String country) throws CertificateException;

}
