/*
 * Shows one LegalDocument, passed as a serialized argument, in the web view of
 * BaseWebViewFragment, and lets it be shared as plain text. onCreate reads the document. Each
 * onResume sets the title from it, refreshes the menu and loads its content wrapped by HTML, or
 * shows an error alert when there is no content. The menu provider hides the previous, next and
 * delete items of the base menu and handles only the share item.
 */
package com.peldaria.qummute.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.LegalDocument;
import com.peldaria.qummute.view.HTML;

/**
 * One legal document (terms, privacy policy ...) from LegalDocumentsFragment, shown in the web
 * view and shareable.
 */
public class LegalDocumentFragment extends BaseWebViewFragment {

    private static final String TAG = "QM_LegalDocumentFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    private static final String ARGUMENT_LEGAL_DOCUMENT = "legal_document";

    private LegalDocument mDocument;

    public static LegalDocumentFragment newInstance(LegalDocument document) {
        Bundle args = new Bundle();
        if (document != null) {
            // A null document is simply left out. mDocument then stays null, which gives the
            // generic title, the error alert and a share item that does nothing.
            args.putSerializable(ARGUMENT_LEGAL_DOCUMENT, document);
        }
        LegalDocumentFragment fragment = new LegalDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mDocument = (LegalDocument) args.getSerializable(ARGUMENT_LEGAL_DOCUMENT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the web view layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Runs on every menu creation, so the hidden items stay hidden whenever the menu
                // is rebuilt.
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Any other item returns false and is left to other handlers.
                if (menuItem == getShareMenuItem() && mDocument != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, mDocument.getTitle());
                    intent.putExtra(Intent.EXTRA_TITLE, mDocument.getTitle());
                    // The shared text comes from getShareableContent in the base class, not from
                    // the raw document.
                    intent.putExtra(Intent.EXTRA_TEXT, getShareableContent());
                    startActivity(Intent.createChooser(intent, getString(AppResources.string.global_button_label_share)));
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void updateOptionsMenu() {
        super.updateOptionsMenu();
        // Only sharing applies to a document.
        if (getPreviousMenuItem() != null) {
            getPreviousMenuItem().setVisible(false);
        }
        if (getNextMenuItem() != null) {
            getNextMenuItem().setVisible(false);
        }
        if (getDeleteMenuItem() != null) {
            getDeleteMenuItem().setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        // The items are hidden on resume as well as on menu creation.
        updateOptionsMenu();
        if (getActivity() != null) {
            String title = mDocument != null && mDocument.getTitle() != null ? mDocument.getTitle()
                    : getString(AppResources.string.legal_documents_title);
            getActivity().setTitle(title);
        }
        showDocument();
    }

    private void showDocument() {
        // Null or empty content counts as missing and gets an alert with no title.
        if (mDocument != null && mDocument.getContent() != null && !mDocument.getContent().isEmpty()) {
            updateWebView(HTML.get(getActivity()).wrapLegalDocument(mDocument));
        } else {
            showOKAlert(null, getString(AppResources.string.legal_documents_textview_download_error));
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }
}
