package com.peldaria.qummute.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.greenrobot.eventbus.EventBus;

/**
 * The WebViewClient of the app's web pages. A link on WebViewRequest.NATIVE_DOMAIN is handed to
 * WebViewRequest, which calls the matching request on the activity (when the activity is a
 * WebViewRequest.WebViewRequestListener); the special-event rules link is also posted as
 * GoToSpecialEventRulesPrizes for the event screen showing the page. mailto:, tel: and other
 * sites open outside the app.
 */
public class BaseWebViewClient extends WebViewClient {

    private static final String TAG = "QM_BaseWebViewClient";

    private final Context mContext;
    private final Activity mActivity;
    private final WebView mWebView;
    private final WebViewRequest mWebViewRequest;

    public BaseWebViewClient(Context context, Activity activity, WebView webView) {
        mContext = context;
        mActivity = activity;
        mWebView = webView;
        mWebViewRequest = new WebViewRequest(listenerFor(activity));
    }

    /**
     * Every request goes to the activity if it listens; requestSpecialEventRulesPrizes is posted
     * on the event bus as well.
     */
    private static WebViewRequest.WebViewRequestListener listenerFor(final Activity activity) {
        return (WebViewRequest.WebViewRequestListener) Proxy.newProxyInstance(
                WebViewRequest.WebViewRequestListener.class.getClassLoader(),
                new Class<?>[] {WebViewRequest.WebViewRequestListener.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return "BaseWebViewClient listener";
                            }
                        }
                        if ("requestSpecialEventRulesPrizes".equals(method.getName())) {
                            EventBus.getDefault().post(new GoToSpecialEventRulesPrizes());
                        }
                        if (activity instanceof WebViewRequest.WebViewRequestListener) {
                            try {
                                return method.invoke(activity, args);
                            }
                            catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                        return null;
                    }
                });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUri(request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUri(Uri.parse(url));
    }

    /**
     * True when the link was handled here and the web view must not load it.
     */
    private boolean handleUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Native screens
        if (mWebViewRequest.executedNRFunction(mContext, uri)) {
            return true;
        }

        String scheme = uri.getScheme() != null ? uri.getScheme().toLowerCase() : "";
        Intent intent = null;
        switch (scheme) {
            case "mailto":
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                break;
            case "tel":
                intent = new Intent(Intent.ACTION_DIAL, uri);
                break;
            case "http":
            case "https":
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
        }

        if (intent != null) {
            try {
                if (mActivity != null) {
                    mActivity.startActivity(intent);
                }
                else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
            catch (ActivityNotFoundException e) {
                android.util.Log.d(TAG, "No app for " + uri, e);
            }
            return true;
        }

        return false;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * GoToSpecialEventRulesPrizes Message: a page asked for the special event's rules and prizes.
     */
    public static class GoToSpecialEventRulesPrizes {
    }
}
