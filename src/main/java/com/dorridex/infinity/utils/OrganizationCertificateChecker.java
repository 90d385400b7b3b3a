/*
 * Accepts a certificate subject only when its organization (O=) value exactly matches one of the
 * allowed organizations in the config.
 */
package com.dorridex.infinity.utils;

import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.di.AppConfig;

import java.security.cert.CertificateException;

public class OrganizationCertificateChecker implements CertificateChecker {

    private final AppConfig config;

    public OrganizationCertificateChecker(MainInjector injector) {
        config = injector.getConfig();
    }

    private String extractOrganization(String subjectName) {
        boolean foundOrganization = false;
        String organization = "";
        // Scans from just after the first "O=" up to the first comma not preceded by a backslash,
        // then drops all backslashes, so "CN=x, O=Acme\, Inc, C=US" gives "Acme, Inc". When "O="
        // is absent, indexOf gives -1 and scanning starts at index 1.
        int organizationIndex = subjectName.indexOf("O=") + 2;
        while (organizationIndex < subjectName.length() && !foundOrganization) {
            String currentLetter;
            currentLetter = subjectName.substring(organizationIndex, organizationIndex + 1);
            if (currentLetter.equals(",") && !organization.endsWith("\\")) {
                foundOrganization = true;
            } else {
                organization += currentLetter;
            }
            organizationIndex++;
        }
        organization = organization.replace("\\", "");
        return organization;
    }

    @Override
    public void verify(String subjectName, String country) throws CertificateException {
        // Country "ID" returns without any check, and so does a config that allows self-signed
        // certificates.
        if (country.equals("ID")) return;
        if (!config.getAllowSelfSignedCertificates()) {
            String organization = extractOrganization(subjectName);
            boolean organisationMatched = false;
            for (String allowedOrganization : config.getAllowedOrganizations()) {
                if (allowedOrganization.equals(organization)) {
                    organisationMatched = true;
                }
            }
            // When nothing matches, a CertificateException with no message is thrown.
            if (!organisationMatched) {
                throw new CertificateException();
            }
        }
    }
}
