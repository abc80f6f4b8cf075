/*
 * Shows a fixed five-row list laid out by ROW_TYPES: the chosen reason as a header, its rebuttal
 * rendered from HTML, two buttons and a footer. The text rows get their text when the holder is
 * created, so the adapter binds only the button rows, passing the position that each button's
 * click reads back. Keeping the account shows an alert that cannot be cancelled and whose OK
 * clears the back stack; deleting opens DeleteAccountFragment with the same reason.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.DeleteReason;
import com.peldaria.qummute.view.HTML;

/**
 * Shown when the chosen reason for deleting the account has a rebuttal: the reason, its rebuttal
 * and a choice between keeping the account and going on to the delete screen.
 */
public class DeleteAccountRebuttalFragment extends BaseFragment {

    private static final String TAG = "QM_DeleteAccountRebuttal";

    /**
     * Returned by getFragmentContainerType; the other two screens here return 3.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String ARGUMENT_DELETE_REASON = "delete_reason";

    /**
     * View types stored in ROW_TYPES; onCreateViewHolder gives any other value the footer layout.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 0;
    private static final int RECYCLER_VIEW_TYPE_TEXT = 1;
    private static final int RECYCLER_VIEW_TYPE_BUTTON = 2;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    // Rows: reason, rebuttal, keep, delete, footer.
    private static final int[] ROW_TYPES = {RECYCLER_VIEW_TYPE_HEADER, RECYCLER_VIEW_TYPE_TEXT,
            RECYCLER_VIEW_TYPE_BUTTON, RECYCLER_VIEW_TYPE_BUTTON, RECYCLER_VIEW_TYPE_FOOTER};
    /**
     * Position of the keep button in ROW_TYPES; the button at any other position deletes, so
     * moving rows means updating this.
     */
    private static final int ROW_KEEP = 2;

    /**
     * Null when no reason was passed; the header then shows no text and the rebuttal is decoded
     * from an empty string.
     */
    private DeleteReason mReason;

    public static DeleteAccountRebuttalFragment newInstance(DeleteReason reason) {
        Bundle args = new Bundle();
        if (reason != null) {
            args.putSerializable(ARGUMENT_DELETE_REASON, reason);
        }
        DeleteAccountRebuttalFragment fragment = new DeleteAccountRebuttalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mReason = (DeleteReason) args.getSerializable(ARGUMENT_DELETE_REASON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        RecyclerView recyclerView = view.findViewById(AppResources.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        // The pull-to-refresh and spinner of the shared layout are turned off; these rows need no
        // loading.
        swipeRefreshLayout.setEnabled(false);

        ProgressBar progressBar = view.findViewById(AppResources.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        recyclerView.setAdapter(new RebuttalAdapter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.delete_account_rebuttal_title));
        }
    }

    /**
     * Changes nothing on the account; the alert's OK only clears the back stack.
     */
    private void keepAccount() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.delete_account_rebuttal_alert_title));
            builder.setMessage(getString(AppResources.string.delete_account_rebuttal_alert_message));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Back to where the deletion started.
                    clearBackStack();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    private void deleteAccount() {
        // Hands the same reason on to the delete screen.
        showFragment(DeleteAccountFragment.newInstance(mReason), true);
    }

    /**
     * Base holder, used as it is for the footer row, which has no content.
     */
    private class RebuttalHolder extends RecyclerView.ViewHolder {
        private RebuttalHolder(View view) {
            super(view);
        }
    }

    private class TextViewHolder extends RebuttalHolder {
        /**
         * Sets the text once at creation, which is enough because the reason does not change while
         * the screen is open. With html set, a null text becomes an empty string before decoding;
         * plain text is set as given.
         */
        private TextViewHolder(LayoutInflater inflater, ViewGroup parent, int layout, String text, boolean html) {
            super(inflater.inflate(layout, parent, false));
            TextView textView = itemView.findViewById(AppResources.id.list_header_textview);
            if (html) {
                textView.setText(HTML.decodeHTMLFromString(text != null ? text : ""));
            } else {
                textView.setText(text);
            }
        }
    }

    private class ButtonViewHolder extends RebuttalHolder implements View.OnClickListener {
        private final Button mButton;
        private int mRow;

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(AppResources.layout.list_item_button, parent, false));
            mButton = itemView.findViewById(AppResources.id.button);
            // The listener reads mRow, set by bind, to choose the action.
            mButton.setOnClickListener(this);
        }

        private void bind(int row) {
            mRow = row;
            if (row == ROW_KEEP) {
                mButton.setText(getString(AppResources.string.delete_account_rebuttal_textview_keep_account));
            } else {
                mButton.setText(getString(AppResources.string.delete_account_rebuttal_textview_delete_account));
                if (getActivity() != null) {
                    mButton.setBackgroundColor(getActivity().getColor(AppResources.color.colorSecondaryButtonFill));
                    mButton.setTextColor(getActivity().getColor(AppResources.color.colorSecondaryButtonText));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Position 2 keeps the account and position 3 goes on to delete it.
            if (mRow == ROW_KEEP) {
                keepAccount();
            } else {
                deleteAccount();
            }
        }
    }

    private class RebuttalAdapter extends RecyclerView.Adapter<RebuttalHolder> {

        @Override
        public RebuttalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new TextViewHolder(inflater, parent, AppResources.layout.list_item_header,
                            mReason != null ? mReason.getReason() : null, false);
                case RECYCLER_VIEW_TYPE_TEXT:
                    return new TextViewHolder(inflater, parent, AppResources.layout.list_item_header_text,
                            mReason != null ? mReason.getRebuttal() : null, true);
                case RECYCLER_VIEW_TYPE_BUTTON:
                    return new ButtonViewHolder(inflater, parent);
                default:
                    return new RebuttalHolder(inflater.inflate(AppResources.layout.list_item_footer, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RebuttalHolder holder, int position) {
            // Text and footer holders need nothing per position.
            if (holder instanceof ButtonViewHolder) {
                ((ButtonViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return ROW_TYPES.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions index ROW_TYPES directly, so the list always has exactly its five rows.
            return ROW_TYPES[position];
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
