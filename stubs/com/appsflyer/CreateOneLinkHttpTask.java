/*
 * Stand-in for the AppsFlyer SDK's link task: only its listener is used (see AppsFlyerLib).
 */
package com.appsflyer;

public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
