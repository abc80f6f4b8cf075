package com.peldaria.qummute.controller;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaseWebViewClient;

/**
 * A screen holding one web view, with previous, next, share and delete items in the action bar.
 * Subclasses (FAQFragment, HelpTopicFragment) handle the items and fill the page through
 * updateWebView. Links in the page go through BaseWebViewClient.
 */
public class BaseWebViewFragment extends BaseFragment {

    private static final String TAG = "QM_BaseWebViewFragment";

    private WebView mWebView;
    private String mHtml;

    private MenuItem mPreviousMenuItem;
    private MenuItem mNextMenuItem;
    private MenuItem mShareMenuItem;
    private MenuItem mDeleteMenuItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_webview, container, false);
        matchActivityBackgroundColor(view);

        mWebView = view.findViewById(AppResources.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new BaseWebViewClient(getActivity(), getActivity(), mWebView));
        if (mHtml != null) {
            loadHtml();
        }

        // Added before the subclass's provider, so the items exist when its onCreateMenu runs.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(AppResources.menu.webview_options, menu);
                mPreviousMenuItem = menu.findItem(AppResources.id.prev_item);
                mNextMenuItem = menu.findItem(AppResources.id.next_item);
                mShareMenuItem = menu.findItem(AppResources.id.share_item);
                mDeleteMenuItem = menu.findItem(AppResources.id.delete_item);
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView = null;
        mPreviousMenuItem = null;
        mNextMenuItem = null;
        mShareMenuItem = null;
        mDeleteMenuItem = null;
    }

    /**
     * Shows the page; kept and shown once the view exists when called before.
     */
    public void updateWebView(String html) {
        mHtml = html;
        if (mWebView != null) {
            loadHtml();
        }
        // A page to share is there now.
        setMenuItemEnabled(mShareMenuItem, html != null && !html.isEmpty());
    }

    private void loadHtml() {
        mWebView.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null);
    }

    /**
     * The page as plain text, for sharing; empty when no page is shown.
     */
    public String getShareableContent() {
        if (mHtml == null) {
            return "";
        }
        // The page's style sheet is no text to share.
        return HtmlCompat.fromHtml(mHtml.replaceAll("(?is)<style[^>]*>.*?</style>", ""), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * Brings the items up to date: share works only while a page is shown. Subclasses add their
     * own rules after calling this.
     */
    public void updateOptionsMenu() {
        if (mShareMenuItem != null) {
            setMenuItemEnabled(mShareMenuItem, mHtml != null && !mHtml.isEmpty());
        }
    }

    public MenuItem getPreviousMenuItem() {
        return mPreviousMenuItem;
    }

    public MenuItem getNextMenuItem() {
        return mNextMenuItem;
    }

    public MenuItem getShareMenuItem() {
        return mShareMenuItem;
    }

    public MenuItem getDeleteMenuItem() {
        return mDeleteMenuItem;
    }

    public void enablePreviousMenuItem() {
        setMenuItemEnabled(mPreviousMenuItem, true);
    }

    public void disablePreviousMenuItem() {
        setMenuItemEnabled(mPreviousMenuItem, false);
    }

    public void enableNextMenuItem() {
        setMenuItemEnabled(mNextMenuItem, true);
    }

    public void disableNextMenuItem() {
        setMenuItemEnabled(mNextMenuItem, false);
    }

    public void enableShareMenuItem() {
        setMenuItemEnabled(mShareMenuItem, true);
    }

    /**
     * Hides every item, for a single page with nothing to page through, share or delete.
     */
    public void hideOptionsMenuItems() {
        for (MenuItem item : new MenuItem[] {mPreviousMenuItem, mNextMenuItem, mShareMenuItem, mDeleteMenuItem}) {
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    /**
     * Disables every item, e.g. while a page is loading.
     */
    public void disableOptionsMenuItems() {
        setMenuItemEnabled(mPreviousMenuItem, false);
        setMenuItemEnabled(mNextMenuItem, false);
        setMenuItemEnabled(mShareMenuItem, false);
        setMenuItemEnabled(mDeleteMenuItem, false);
    }

    /**
     * A disabled item is also drawn faded.
     */
    private void setMenuItemEnabled(MenuItem item, boolean enabled) {
        if (item != null) {
            item.setEnabled(enabled);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.mutate().setAlpha(enabled ? 255 : 77);
            }
        }
    }
}
