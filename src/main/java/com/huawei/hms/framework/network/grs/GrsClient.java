/*
 * Answers queries for the URLs of a named service module, either synchronously or through
 * callbacks, and clears or expires the stored results. Every query first checks the shared
 * FileSystemException object built in the constructor. It then asks that object's
 * ignoreIoExceptions manager for a cached URL map, with a status written into a fresh uninitialize
 * holder. Async methods either answer from that map or hand a request task to
 * Http2.sort_oBK06Vgdefault_3.execute. Sync methods call the server directly and fall back to a
 * local JSON lookup through commonClear. clearSp and forceExpire derive the same key from
 * GrsBaseInfo.getGrsParasKey and remove or reset the entries stored under it.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.hms.framework.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

import o.FileSystemException;
import o.Http2;
import o.Http2$setDefaultBitmapConfig;
import o.KMutableProperty1Setter;
import o.accesssetWriteBytesMaximump;
import o.commonClear;
import o.ignoreIoExceptions;
import o.setInstallScenario;
import o.setProgressDrawable;
import o.uninitialize;

import org.json.JSONObject;

/**
 * The GRS client,to query gslb urls
 */
public class GrsClient {

    /**
     * Returned by synGetGrsUrl only when there is no client state; its other failure paths return
     * null instead.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Read from GrsBaseInfo at construction and passed as the timeout to every request made by the
     * query methods.
     */
    private int queryTimeout;

    /**
     * Shared state read by every method: base info (setDefaultBitmapConfig), context (cancel),
     * manager (getObbDir), preference manager (getDrawableState) and the readiness check
     * sort_oBK06Vgdefault_3(). Each public method tests it for null before using it.
     */
    private final FileSystemException grsClientGlobal;

    /**
     * client constructor,contain context and GRS core Info.
     *
     * @param context Context of your app.
     * @param info Gslb related core Info
     */
    public GrsClient(Context context, GrsBaseInfo info) {
        // Fails fast with NullPointerException, so no client state is ever built from a null
        // context or null base info.
        if (context == null || info == null) {
            throw new NullPointerException("invalid init params for context is null or "
                + "GrsBaseInfo instance is null Object.");
        }
        this.grsClientGlobal = KMutableProperty1Setter.dispatchDisplayHint(info, context);
        this.queryTimeout = info.getQueryTimeout();
    }

    /**
     * Gets the specified service URL.
     *
     * @param serviceModuleName the service module name
     * @param urlName the URL name
     * @param iQueryUrlCallBack the interface callback
     */
    public void ayncGetGrsUrl(String serviceModuleName, String urlName, IQueryUrlCallBack iQueryUrlCallBack) {

        // With no client state the only reaction is code -8 to a non-null callback. This check
        // runs before the null-callback check, so a null callback here is silently ignored.
        if (grsClientGlobal == null) {
            if (iQueryUrlCallBack != null) {
                iQueryUrlCallBack.onCallBackFail(-8);
            }
            return;
        }

        int timeout = queryTimeout;

        // Without a callback no result can be reported, so the call is only logged and dropped.
        if (iQueryUrlCallBack == null) {
            Logger.w(FileSystemException.ResultCallback, "IQueryUrlCallBack is must not null for process continue.");
            return;
        }

        // Code -6 covers a null base info, a null module name or a null URL name.
        if (null == grsClientGlobal.setDefaultBitmapConfig || null == serviceModuleName || null == urlName) {
            iQueryUrlCallBack.onCallBackFail(-6);
            return;
        }
        // Only a ready client reaches the cache or the network; otherwise control falls to the
        // code -7 branch at the end.
        if (grsClientGlobal.sort_oBK06Vgdefault_3()) {
            ignoreIoExceptions grsClientManager = grsClientGlobal.getObbDir;
            Context serviceContext = grsClientGlobal.cancel;
            uninitialize resultInfo = new uninitialize();
            // A new uninitialize holder per call receives the lookup status in its ResultCallback
            // field, so status from one query is never read by another.
            Map<String, String> cacheUrlResult =
                grsClientManager.ResultCallback(serviceModuleName, resultInfo, serviceContext);
            final String serviceName = serviceModuleName;
            String url = cacheUrlResult.get(urlName);
            if (resultInfo.ResultCallback != 1) {
                accesssetWriteBytesMaximump grsQueryCombinedRequest =
                    new accesssetWriteBytesMaximump(grsClientManager.cancel, serviceContext);
                Http2.sort_oBK06Vgdefault_3.execute(new Http2$setDefaultBitmapConfig(
                    grsClientManager.dispatchDisplayHint, grsQueryCombinedRequest, serviceName,
                    grsClientManager.sort_oBK06Vgdefault_3, timeout,
                    new ignoreIoExceptions.cancel(serviceModuleName, urlName, iQueryUrlCallBack, url,
                        serviceContext, grsClientManager.cancel, grsClientManager.setDefaultBitmapConfig)));
                return;
            }

            // Status 1 answers from the cache: an empty URL gives code -5, otherwise the URL goes
            // to onCallBackSuccess and is logged only in anonymized form.
            if (TextUtils.isEmpty(url)) {
                Logger.i(ignoreIoExceptions.ResultCallback,
                    "GrsClientManager.ayncGetGrsUrl\uff1aReturn [%s][%s] Url is Empty", serviceName, urlName);
                iQueryUrlCallBack.onCallBackFail(-5);
            } else {
                Logger.i(ignoreIoExceptions.ResultCallback, "GrsClientManager.ayncGetGrsUrl" +
                    "\uff1aReturn [%s][%s] Url: %s", serviceName, urlName, StringUtils.anonymizeMessage(url));
                iQueryUrlCallBack.onCallBackSuccess(url);
            }
            return;
        }
        Logger.i(FileSystemException.ResultCallback, "grs init task has not completed.");
        iQueryUrlCallBack.onCallBackFail(-7);
    }

    /**
     * Gets all URLs of the service asynchronously.
     *
     * @param serviceModuleName ServiceModuleName
     * @param callBack IQueryUrlsCallBack
     */
    public void ayncGetGrsUrls(String serviceModuleName, IQueryUrlsCallBack callBack) {
        // Same guard order as ayncGetGrsUrl: -8 without client state, then a null callback stops
        // silently, then -6 for null inputs.
        if (grsClientGlobal == null) {
            if (callBack != null) {
                callBack.onCallBackFail(-8);
            }
            return;
        }

        final int timeout = queryTimeout;

        if (callBack == null) {
            Logger.w(FileSystemException.ResultCallback, "IQueryUrlsCallBack is must not null for process continue.");
            return;
        }

        if (null == grsClientGlobal.setDefaultBitmapConfig || null == serviceModuleName) {
            callBack.onCallBackFail(-6);
            return;
        }
        if (grsClientGlobal.sort_oBK06Vgdefault_3()) {
            ignoreIoExceptions grsClientManager = grsClientGlobal.getObbDir;
            Context context = grsClientGlobal.cancel;
            uninitialize status = new uninitialize();
            Map<String, String> urlsResult = grsClientManager.ResultCallback(serviceModuleName, status, context);
            // A status other than 1 hands the whole cached map, not a single URL, to the request
            // task and returns at once.
            if (status.ResultCallback != 1) {
                accesssetWriteBytesMaximump queryCombinedRequest =
                    new accesssetWriteBytesMaximump(grsClientManager.cancel, context);
                Http2.sort_oBK06Vgdefault_3.execute(new Http2$setDefaultBitmapConfig(
                    grsClientManager.dispatchDisplayHint, queryCombinedRequest, serviceModuleName,
                    grsClientManager.sort_oBK06Vgdefault_3, timeout,
                    new ignoreIoExceptions.ResultCallback(serviceModuleName, urlsResult, callBack, context,
                        grsClientManager.cancel, grsClientManager.setDefaultBitmapConfig)));
                return;
            }
            // Status 1 with an empty map fails with -5; otherwise the map itself is passed to the
            // callback.
            if (urlsResult.isEmpty()) {
                Logger.i(ignoreIoExceptions.ResultCallback,
                    "GrsClientManager.ayncGetGrsUrls\uff1aReturn [%s] Urls is Empty", serviceModuleName);
                callBack.onCallBackFail(-5);
            } else {
                Logger.i(ignoreIoExceptions.ResultCallback, "GrsClientManager.ayncGetGrsUrls" +
                    "\uff1aReturn [%s] Urls: %s", serviceModuleName, StringUtils
                    .anonymizeMessage(new JSONObject(urlsResult).toString()));
                Logger.i(ignoreIoExceptions.ResultCallback, "ayncGetGrsUrls: %s",
                    StringUtils.anonymizeMessage(new JSONObject(urlsResult).toString()));
                callBack.onCallBackSuccess(urlsResult);
            }
            return;
        }
        Logger.i(FileSystemException.ResultCallback, "grs init task has not completed.");
        callBack.onCallBackFail(-7);
    }

    /**
     * Clears the stored GRS results.
     */
    public void clearSp() {
        // Without client state, or while the client is not ready, nothing is cleared and no error
        // is reported.
        if (grsClientGlobal == null) {
            return;
        }
        if (grsClientGlobal.sort_oBK06Vgdefault_3()) {
            GrsBaseInfo baseInfo = grsClientGlobal.setDefaultBitmapConfig;
            // Built with the same arguments (true, true, context) as in forceExpire, so both
            // methods act on the same stored entries.
            String grsParasKey = baseInfo.getGrsParasKey(true, true, grsClientGlobal.cancel);
            // remove the stored result, its time and its ETag from sp
            setInstallScenario spManager = grsClientGlobal.getDrawableState;
            PLSharedPreferences sp = spManager.sort_oBK06Vgdefault_3;
            if (sp != null) {
                // Each removal is synchronized on the preferences object and runs only when that
                // object is non-null. For key "k" the removed entries are "k", "ktime" and
                // "kETag".
                synchronized (sp) {
                    spManager.sort_oBK06Vgdefault_3.remove(grsParasKey);
                }
            }
            PLSharedPreferences timeSp = spManager.sort_oBK06Vgdefault_3;
            if (timeSp != null) {
                synchronized (timeSp) {
                    spManager.sort_oBK06Vgdefault_3.remove(grsParasKey + "time");
                }
            }
            PLSharedPreferences eTagSp = spManager.sort_oBK06Vgdefault_3;
            if (eTagSp != null) {
                synchronized (eTagSp) {
                    spManager.sort_oBK06Vgdefault_3.remove(grsParasKey + "ETag");
                }
            }
            // After the preference entries are gone, the same key is passed to
            // Http2.setDefaultBitmapConfig.
            Http2.setDefaultBitmapConfig(grsParasKey);
        }
    }

    /**
     * to force the result state to expire
     *
     * @return the result to the operation
     */
    public boolean forceExpire() {
        // Returns false when client state is missing, the client is not ready, or base info or
        // context is null. It returns true only after every reset step has run.
        if (grsClientGlobal == null) {
            return false;
        }
        if (!grsClientGlobal.sort_oBK06Vgdefault_3()) {
            return false;
        }

        GrsBaseInfo baseInfo = grsClientGlobal.setDefaultBitmapConfig;
        if (baseInfo == null || grsClientGlobal.cancel == null) {
            return false;
        }
        String initKey = baseInfo.getGrsParasKey(true, true, grsClientGlobal.cancel);
        setProgressDrawable gztClient = grsClientGlobal.sort_oBK06Vgdefault_3;

        // the reparse flag is expired.
        setInstallScenario spManager = gztClient.sort_oBK06Vgdefault_3;
        PLSharedPreferences sp = spManager.sort_oBK06Vgdefault_3;
        if (sp != null) {
            synchronized (sp) {
                // Unlike clearSp, the time entry is overwritten with "0" rather than removed, so
                // key+"time" stays present with that value.
                spManager.sort_oBK06Vgdefault_3.putString(initKey + "time", "0");
            }
        }
        // The key+"time" entry is also dropped from gztClient's ResultCallback map.
        gztClient.ResultCallback.remove(initKey + "time");

        // A static map keyed by the init key. Removing initKey drops every nested map stored under
        // it at once, and the remaining size is logged.
        Map<String, Map<String, Map<String, String>>> cacheResult = setProgressDrawable.cancel;
        // the memory cache is expired.
        cacheResult.remove(initKey);
        Logger.i(setProgressDrawable.dispatchDisplayHint, "Cache size is: " + cacheResult.size());

        Http2.setDefaultBitmapConfig(initKey);
        return true;
    }

    /**
     * Gets the grs url.
     *
     * @param serviceName the service name
     * @param urlName the URL name
     * @return the url
     */
    public String synGetGrsUrl(String serviceName, String urlName) {

        // Returns "" without client state, and null for null inputs or when the client is not
        // ready, because defaultResult keeps its initial null.
        if (grsClientGlobal == null) {
            return EMPTY_STRING;
        }
        int timeout = queryTimeout;

        if (null != grsClientGlobal.setDefaultBitmapConfig && null != serviceName &&
            null != urlName) {
            String defaultResult = null;
            if (grsClientGlobal.sort_oBK06Vgdefault_3()) {
                ignoreIoExceptions grsClientManager = grsClientGlobal.getObbDir;
                Context context = grsClientGlobal.cancel;
                uninitialize statusInfo = new uninitialize();
                Map<String, String> cacheUrls = grsClientManager.ResultCallback(serviceName, statusInfo, context);
                String cacheUrl = cacheUrls.get(urlName);
                // The cache answers directly only when the status is 1 and the URL is non-empty;
                // every other case makes a blocking server request.
                if (statusInfo.ResultCallback == 1 && !TextUtils.isEmpty(cacheUrl)) {
                    Logger.i(ignoreIoExceptions.ResultCallback,
                        "GrsClientManager.synGetGrsUrl: Return [%s][%s] Url: %s", serviceName,
                        urlName, StringUtils.anonymizeMessage(cacheUrl));
                    return cacheUrl;
                }
                // This sync request runs on the calling thread with queryTimeout. Its response is
                // parsed into this service's URL map before the URL is picked out.
                String response = grsClientManager.sort_oBK06Vgdefault_3(context, serviceName, timeout);
                String serviceGrsUrl =
                    ignoreIoExceptions.setDefaultBitmapConfig(response, serviceName).get(urlName);
                if (!TextUtils.isEmpty(serviceGrsUrl)) {
                    Logger.i(ignoreIoExceptions.ResultCallback,
                        "GrsClientManager.synGetGrsUrl: Get URL from Current Called "
                            + "GRS Server, Return [%s][%s] Url: %s", serviceName, urlName,
                        StringUtils.anonymizeMessage(serviceGrsUrl));
                    return serviceGrsUrl;
                }

                if (TextUtils.isEmpty(cacheUrl)) {
                    if (!TextUtils.isEmpty(response)) {
                        Logger.e(ignoreIoExceptions.ResultCallback,
                            "The serviceName[%s][%s] is not configured on the " + "GRS " + "server.",
                            serviceName, urlName);
                    }

                    Logger.i(ignoreIoExceptions.ResultCallback,
                        "GrsClientManager.synGetGrsUrl: Get URL from Local JSON File.");
                    // The local lookup is keyed by the app's package name and may return null or
                    // empty, which is then returned as is.
                    cacheUrl = commonClear.cancel(context.getPackageName()).cancel(context,
                        grsClientManager.setDefaultBitmapConfig, grsClientManager.cancel, serviceName, urlName);
                    if (cacheUrl == null || cacheUrl.isEmpty()) {
                        Logger.e(ignoreIoExceptions.ResultCallback,
                            "The serviceName[%s][%s] is not configured in the JSON " + "configuration files" +
                                " to " + "reveal all the details", serviceName, urlName);
                    }
                }
                defaultResult = cacheUrl;
                Logger.i(ignoreIoExceptions.ResultCallback, "GrsClientManager.synGetGrsUrl: Return [%s][%s] Url: %s",
                    serviceName, urlName, StringUtils.anonymizeMessage(defaultResult));
            }
            return defaultResult;
        } else {
            Logger.w(FileSystemException.ResultCallback, "invalid para!");
            return null;
        }

    }

    /**
     * Gets the grs urls.
     *
     * @param serviceName the service name
     * @return the url
     */
    public Map<String, String> synGetGrsUrls(String serviceName) {
        // Returns an empty map without client state or for a null service name, and also when the
        // client is not ready, since autoGetResult starts as an empty map.
        if (grsClientGlobal == null) {
            return new HashMap<>();
        }

        int timeout = queryTimeout;

        if (null != grsClientGlobal.setDefaultBitmapConfig && null != serviceName) {
            Map<String, String> autoGetResult = new HashMap<>();
            if (grsClientGlobal.sort_oBK06Vgdefault_3()) {
                ignoreIoExceptions grsClientManager = grsClientGlobal.getObbDir;
                Context context = grsClientGlobal.cancel;
                uninitialize resultInfo = new uninitialize();

                // Obtains the Cache service information.
                Map<String, String> cacheAllUrlsMap =
                    grsClientManager.ResultCallback(serviceName, resultInfo, context);
                // The cached map is returned directly only for status 1 with at least one entry.
                // Otherwise the server is queried synchronously and a non-empty parsed map wins
                // over the cache.
                if (resultInfo.ResultCallback == 1 && !cacheAllUrlsMap.isEmpty()) {
                    Logger.i(ignoreIoExceptions.ResultCallback,
                        "Return [%s] Urls: %s", serviceName,
                        StringUtils.anonymizeMessage(new JSONObject(cacheAllUrlsMap).toString()));
                    autoGetResult = cacheAllUrlsMap;
                } else {
                    // Obtains URL information from the Current Called GRS Server.
                    String allUrlsResponse = grsClientManager.sort_oBK06Vgdefault_3(context, serviceName, timeout);
                    Map<String, String> allUrlsMap =
                        ignoreIoExceptions.setDefaultBitmapConfig(allUrlsResponse, serviceName);
                    if (!allUrlsMap.isEmpty()) {
                        Logger
                            .i(ignoreIoExceptions.ResultCallback, "GrsClientManager.synGetGrsUrls: Get URL from " +
                                "Current Called GRS Server Return [%s] Urls: %s", serviceName,
                                StringUtils.anonymizeMessage(new JSONObject(allUrlsMap).toString()));
                        return allUrlsMap;
                    }
                    // When the server yields nothing, the cached map is kept even though its
                    // status was not 1. The local JSON lookup runs only when that map is empty
                    // too.
                    autoGetResult = cacheAllUrlsMap;
                    if (autoGetResult.isEmpty()) {
                        if (!TextUtils.isEmpty(allUrlsResponse)) {
                            Logger.e(ignoreIoExceptions.ResultCallback,
                                "The serviceName[%s] is not configured on the GRS server.", serviceName);
                        }
                        // Initiates calling local data.
                        Logger.i(ignoreIoExceptions.ResultCallback,
                            "GrsClientManager.synGetGrsUrls: Get URL from Local JSON File.");
                        // The local lookup is passed true. Its result may be null, in which case
                        // this method returns null; the log line below prints an empty string in
                        // that case.
                        autoGetResult = commonClear.cancel(context.getPackageName()).setDefaultBitmapConfig(
                            context, grsClientManager.setDefaultBitmapConfig, grsClientManager.cancel,
                            serviceName, true);
                        if (autoGetResult == null || autoGetResult.isEmpty()) {
                            Logger.e(ignoreIoExceptions.ResultCallback,
                                "The serviceName[%s] is not configured in the JSON " + "configuration files to " +
                                "reveal " + "all the details", serviceName);
                        }
                    }

                    Logger.i(ignoreIoExceptions.ResultCallback,
                        "GrsClientManager.synGetGrsUrls: Return [%s] Urls: %s",
                        serviceName, StringUtils.anonymizeMessage(autoGetResult != null ? new JSONObject(autoGetResult)
                            .toString() : ""));
                }
            }
            return autoGetResult;
        } else {
            Logger.w(FileSystemException.ResultCallback, "invalid para!");
            return new HashMap<>();
        }
    }
}
