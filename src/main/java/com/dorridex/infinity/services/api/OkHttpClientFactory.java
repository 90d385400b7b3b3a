/*
 * Builds the OkHttp client used for API calls. It sets up TLS 1.2 with the injector's trust
 * manager, an optional peer-host check, debug-only logging, a shared cookie store and fixed
 * timeouts. It also adds an interceptor that turns HTML maintenance pages into a
 * MaintenanceException. The cookie jar wraps whichever CookieHandler is the JVM default, after
 * AppConfig.cookieManager has been installed when none was set. Checked setup failures come out as
 * a RuntimeException.
 */
package com.dorridex.infinity.services.api;

import com.dorridex.infinity.data.model.MaintenanceException;
import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.utils.AppConfig;
import com.dorridex.infinity.FxRatesViewModel;
import com.dorridex.infinity.utils.MaintenanceHtmlParserKt;
import com.dorridex.infinity.utils.NetworkLoggerProvider;

import java.net.CookieHandler;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientFactory {

    public static OkHttpClient createClient(MainInjector injector) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            X509TrustManager trustManager = injector.getTrustManager2();
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            // A null key-manager array means no client certificate is offered, and only the
            // injected trust manager judges server chains. OkHttp needs the same trust manager
            // instance passed alongside the socket factory.
            sc.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sc.getSocketFactory(), trustManager);
            // Only when AppConfig.hasLaunched is set is the default hostname check replaced, by a
            // case-insensitive match of the requested host against the session's peer host.
            if (AppConfig.hasLaunched) {
                builder.hostnameVerifier((hostname, session) ->
                        hostname.equalsIgnoreCase(session.getPeerHost())
                        );
            }


            // BODY level logs full request and response bodies. These interceptors are added
            // before the maintenance one, so they wrap it in the chain and also see its exception.
            if (FxRatesViewModel.DEBUG) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.level(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(logging);
                builder.addInterceptor(new NetworkLoggerProvider().createContextInterceptor(injector.getApplication()));
            }

            // This must run before the cookie jar is built below, because the jar reads the
            // default handler again at that point.
            CookieHandler cookieHandlerDefault = CookieHandler.getDefault();
            if (cookieHandlerDefault == null) {
                CookieHandler.setDefault(AppConfig.cookieManager);
            }


            builder.addInterceptor(chain -> {
                try {
                    Response response = chain.proceed(chain.request());
                    // Only text/html replies are inspected; a JSON reply, for example, is returned
                    // untouched.
                    if (response.headers().names().contains("Content-Type") && response.header("Content-Type").contains("text/html")) {
                        // peekBody copies the body without consuming it, so an ordinary HTML reply
                        // stays readable by the caller.
                        String htmlBody = response.peekBody(Long.MAX_VALUE).string();
                        String title = MaintenanceHtmlParserKt.extractInputValue(htmlBody, "maintenance_title");
                        String message = MaintenanceHtmlParserKt.extractInputValue(htmlBody, "maintenance_message");

                        // Both values must be found; a page with only a title is returned
                        // unchanged. The response is closed first because the caller never
                        // receives it.
                        if (title != null && message != null) {
                            response.close();
                            throw new MaintenanceException(title, message);
                        }

                    }
                    return response;
                } catch (Throwable thrown) {
                    // the maintenance exception is passed through the interceptor undeclared
                    throw sneakyThrow(thrown);
                }
            });

            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(120, TimeUnit.SECONDS);
            builder.cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()));
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is erased, so checked exceptions
     * such as IOException leave the lambda as they are. The RuntimeException return type only lets
     * callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
