/*
 * Holds the process-wide Application and a single Volley queue whose HTTP stack can rewrite each
 * request's scheme and host.
 */
package com.evdavia.main.basic;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class SMUDEApp extends Application {

    /**
     * The server setting, off by default. When this system property holds an address such as
     * http://127.0.0.1:8080, every Volley request goes there instead of the scheme and host the
     * code names.
     */
    public static final String SERVER_SETTING = "smude.server";

    private static SMUDEApp instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity or service starts; getAppContext and the static helpers that
        // call it depend on this.
        instance = this;
    }

    public static SMUDEApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is created on first use, and only requests sent through it pass the
            // rewriter.
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // The property is read on every request, so a change applies to later ones.
                    // With setting S, a URL of scheme, host and path /v4/x becomes S followed by
                    // /v4/x. Any port goes with the host, and uppercase schemes do not match and
                    // pass unchanged.
                    String server = System.getProperty(SERVER_SETTING);
                    return server == null ? originalUrl : originalUrl.replaceFirst("^[a-z]+://[^/]+", server);
                }
            }));
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets Volley's cancelAll drop a group of requests together, for example every
        // request tagged with LocationManager's class name.
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
