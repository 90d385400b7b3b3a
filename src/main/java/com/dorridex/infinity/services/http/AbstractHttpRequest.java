/*
 * Base class for HttpURLConnection requests. Callers set the URL, body and authorization through
 * chained setters, then call execute. It opens a plain or TLS connection, applies the method,
 * timeout and headers from the subclass and the caller, and hands the connection and body to the
 * injected ResponseParser. Failures become a ServiceException with a code, and the connection is
 * disconnected afterwards. For https, the TLS socket factory (and, after launch, the hostname
 * verifier) are installed as process-wide HttpsURLConnection defaults before each connection is
 * opened.
 */
package com.dorridex.infinity.services.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.services.response.ResponseParser;
import com.dorridex.infinity.utils.AppConfig;
import com.dorridex.infinity.utils.LogHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractHttpRequest {
    /**
     * Raw URL string, parsed by buildUrl at execute time; a malformed value surfaces there as a
     * ServiceException.
     */
    String url;
    String authorization;
    /**
     * Handed to the parser, which writes it only when it is non-null and non-empty.
     */
    String body;

    private ResponseParser responseParser;
    private X509TrustManager trustManager;

    /**
     * The trust manager feeds every SSL context this request object creates.
     */
    public AbstractHttpRequest(MainInjector injector) throws KeyStoreException, NoSuchAlgorithmException {
        trustManager = injector.getTrustManager2();
        responseParser = injector.getSyncService();
    }

    public HttpResponse execute(JSONObject headers) throws ServiceException {
        HttpURLConnection con = null;
        try {
            URL url = buildUrl();

            // Any scheme other than https, including http, takes the plain path.
            if(url.getProtocol().equalsIgnoreCase("https")) {
                con = openHttps(url);
            } else {
                con = openHttp(url);
            }

            configure(con, headers);
            // The parser connects, writes and reads, so the whole body is read before the finally
            // block disconnects.
            return responseParser.parse(con, this.body);
        }  catch (SocketTimeoutException e) {
            // A connect or read timeout becomes code 1107. These specific catches must stay ahead
            // of catch Exception, since SSLException is also an IOException.
            throw new ServiceException(1107,e.getMessage());
        } catch (SSLException e) {
            throw new ServiceException(1106,e.getMessage());
        } catch (Exception e) {
            // Everything else, such as a MalformedURLException from buildUrl, keeps
            // ServiceException's default code 1105 and carries the original as its cause.
            throw new ServiceException(e.getMessage(), e);
        } finally {
            if(con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Not private, so a subclass can override how the URL is built; here the stored string is
     * parsed as it is.
     */
    URL buildUrl() throws MalformedURLException {
        return new URL(this.url);
    }

    private HttpURLConnection openHttp(URL url) throws IOException {
        // instrument wraps the connection for Firebase Performance timing; the cast relies on the
        // URL being HTTP.
        return (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
    }

    private HttpURLConnection openHttps(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // This changes the JVM-wide default factory, so later HttpsURLConnections in the process
        // also use this trust manager. It is set before openConnection because a new connection
        // takes the defaults when created.
        HttpsURLConnection.setDefaultSSLSocketFactory(createSslContext().getSocketFactory());

        // Once set, PeerHostVerifier stays the process default for later connections as well.
        if (AppConfig.hasLaunched)
            HttpsURLConnection.setDefaultHostnameVerifier(new PeerHostVerifier());

        return (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
    }

    protected abstract String getMethod();

    private SSLContext createSslContext() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("TLSv1.2");
        sc.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());

        return sc;
    }

    protected abstract int getTimeout();

    private void configure(HttpURLConnection con, JSONObject header) throws ProtocolException {
        // The subclass's single millisecond value bounds both connect and read.
        con.setRequestMethod(getMethod());
        con.setConnectTimeout(getTimeout());
        con.setReadTimeout(getTimeout());

        // Subclass headers are applied first, so a caller header with the same name replaces them,
        // since setRequestProperty overwrites.
        applyHeaders(con);
        if (header != null ) {
            Iterator<String> headKeys = header.keys();
            while (headKeys.hasNext()) {
                String hkey = headKeys.next();
                String hvalue = null;
                try {
                    // Non-string values are sent in their toString form, e.g. the number 5 becomes
                    // "5". On a JSONException the key is still set, with a null value.
                    hvalue = header.get(hkey).toString();
                } catch(JSONException je) {
                    LogHelper.INSTANCE.logMessage(TAG + "Exception when getting value from JSON Object");
                }

                con.setRequestProperty(hkey, hvalue);
            }
        }
    }

    protected abstract void applyHeaders(HttpURLConnection con);

    private static final String TAG = "i";


    /**
     * Each setter returns this, so RequestServiceImpl can chain them before execute.
     */
    public AbstractHttpRequest setAuthorization(String authorization) {
        this.authorization = authorization;
        return this;
    }

    public AbstractHttpRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public AbstractHttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }


}
