/*
 * Performs HTTP calls on fresh threads and reports them to a ServiceCallback. send wraps the
 * arguments in a RequestTask and starts it on a thread from the injector's factory. run fetches
 * the request service, issues a GET or a POST, records request and response for network logging
 * when enabled, then calls onSuccess with body, headers and status code, or onError with a
 * ServiceError. requestLog, response, apiClient and errorListener belong to the client, not the
 * task, so every task started from one client reads and writes the same fields.
 */
package com.dorridex.infinity.services;

import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.services.http.HttpResponse;
import com.dorridex.infinity.services.http.RequestService;
import com.dorridex.infinity.services.http.RequestSpec;
import com.dorridex.infinity.services.http.ServiceException;
import com.dorridex.infinity.services.http.UrlSource;
import com.dorridex.infinity.utils.ApiDataModel;
import com.dorridex.infinity.utils.AppLogger;
import com.dorridex.infinity.utils.AppConfig2;
import com.dorridex.infinity.utils.NetworkLoggerProvider;

import org.json.JSONObject;

public class ServiceClient {

    /**
     * Starts as an empty model and is replaced by logRequest only when logging is on; run always
     * hands logResponse the current value.
     */
    ApiDataModel requestLog = new ApiDataModel();
    private static final String TAG = "n";

    private final MainInjector injector;

    private PushService errorListener;
    private RequestService apiClient;
    /**
     * Set by run after each request returns; logResponse reads this field rather than a parameter,
     * so it must be assigned before logging.
     */
    private HttpResponse response;

    public ServiceClient(MainInjector injector) {
        this.injector = injector;
    }

    /**
     * A null request logs an empty body, which is how the GET path records itself.
     */
    private void logRequest(String path, RequestSpec request, JSONObject header, String method) {
        if (AppConfig2.isLogEnabled && method != null && injector.getApplication() != null) {
            if (request != null) {
                requestLog = new NetworkLoggerProvider().buildApiDataModel(path, request.getBody(),
                        header, method, injector.getApplication());
            } else {
                requestLog = new NetworkLoggerProvider().buildApiDataModel(path, "",
                        header, method, injector.getApplication());
            }
        }
    }

    private void logResponse(ApiDataModel requestLog, String responseBody) {
        if (AppConfig2.isLogEnabled && response != null && injector.getApplication() != null && response.getHeaders()!=null) {
            new NetworkLoggerProvider().logApiData(requestLog, responseBody, response.getHeaders(),
                    String.valueOf(response.getCode()), injector.getApplication());
        }
    }

    /**
     * Builds the task without starting it; send is what runs it.
     */
    public RequestTask newRequestTask(String baseUrl,
                                      ServiceCallback callback,
                                      String method,
                                      String action, JSONObject header) {

        return new RequestTask(callback, baseUrl, method, action, header);
    }

    public void send(String baseUrl,
                     ServiceCallback callback,
                     String method,
                     String action, JSONObject header) {
        final Runnable r = newRequestTask(baseUrl, callback, method, action, header);
        injector.getThreadFactory().newThread(r).start();
    }

    public class RequestTask implements Runnable {

        private String baseUrl;
        private ServiceCallback listener;
        private String method;
        private String endPoint;
        private JSONObject header;

        RequestTask(ServiceCallback callback, String baseUrl, String method, String endPoint, JSONObject header) {
            this.baseUrl = baseUrl;
            this.listener = callback;
            this.method = method;
            this.endPoint = endPoint;
            this.header = header;
        }

        @Override
        public void run() {
            try {
                // Both services are fetched from the injector on every run, overwriting the
                // client-wide fields.
                apiClient = injector.getAuthService();
                errorListener = injector.getLocationService();
                HttpResponse taskResponse;
                // Any method other than GET, in any letter case, takes the POST branch.
                if (method.equalsIgnoreCase("get")) {

                    // The GET branch passes only endPoint to createUrl; baseUrl is not used.
                    final UrlSource requestPath =
                            apiClient.createUrl(endPoint);
                    taskResponse = apiClient.execute(requestPath, header);
                    response = taskResponse;
                    // GET logs its request after the call and without a body.
                    logRequest(endPoint, null, header, method);
                } else {
                    AppLogger.logInfo(TAG + ":: ------- Inside Mighty service post --------- ");
                    final RequestSpec request =
                            apiClient.createRequest(baseUrl, endPoint);
                    AppLogger.logInfo(TAG + ":: Servive Request URL == " + request.getUrl());
                    AppLogger.logInfo(TAG + ":: Servive Request Header == " + header);
                    AppLogger.logInfo(TAG + ":: Servive Request Body == " + request.getBody());
                    // POST logs its request before sending, including the body of the built
                    // request.
                    logRequest(endPoint, request, header, method);
                    taskResponse = apiClient.executePost(request, header);
                    response = taskResponse;
                }
                final String responsestring = taskResponse.getBody();
                AppLogger.logInfo(TAG + ":: Servive Responce == " + responsestring);
                AppLogger.logInfo(TAG + ":: ----- response directly from server ---- " + responsestring);
                // Status code, headers and body all come from this task's response, while logging
                // reads the shared response field assigned just above.
                logResponse(requestLog, responsestring);
                listener.onSuccess(responsestring, taskResponse.getHeaders(), taskResponse.getCode());

            } catch (ServiceException exception) {
                AppLogger.logError(TAG + "::", exception);
                logResponse(requestLog, exception.getMessage());
                errorListener.logNonFatal(exception);
                // Callers can tell this apart from other failures, whose code is the fixed text
                // "Non HTTP Error".
                listener.onError(new ServiceError("" + exception.getCode(), exception.getMessage()));

            } catch (Exception exception) {
                AppLogger.logError(TAG + "::", exception);
                errorListener.logNonFatal(exception);
                logResponse(requestLog, exception.getMessage());
                listener.onError(new ServiceError("Non HTTP Error", exception.getMessage()));
            }
        }
    }
}
