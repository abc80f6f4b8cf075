/*
 * Shows one FAQ answer in the inherited web view and adds previous, next and share actions to the
 * activity menu. Previous and next step through the shared FAQs list by position and compare the
 * current id with the first and last ids taken in onCreate, both to decide whether to move and to
 * enable or disable the two items. When an answer holds the native show_points_breakdown link,
 * showFAQ renders a copy of the FAQ with that anchor removed and an HTML points table appended,
 * each row carrying its icon inline as base64 PNG. onResume sets up the action bar, menu and
 * title, then renders the current FAQ.
 */
package com.peldaria.qummute.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.FAQ;
import com.peldaria.qummute.model.FAQs;
import com.peldaria.qummute.model.WebViewRequest;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.HTML;

import java.io.ByteArrayOutputStream;

public class FAQFragment extends BaseWebViewFragment {
    public static final String TAG = "QM_FAQFragment";
    /**
     * Bundle key that newInstance writes the FAQ under and onCreate reads it back from.
     */
    private static final String ARGUMENT_FAQ = "faq";

    /**
     * FAQ now on screen; the previous and next actions replace it in place, so it can differ from
     * the FAQ passed to newInstance.
     */
    private FAQ mFAQ;

    /**
     * Ids of the first and last entries of the shared list, read once in onCreate and left at 0 if
     * the list was empty then; every previous/next decision compares mFAQ's id against these.
     */
    private int mFirstFAQId;
    private int mLastFAQId;

    public static FAQFragment newInstance(FAQ faq) {
        Bundle args = new Bundle();
        // The FAQ goes in as a Serializable argument, so the fragment can be rebuilt from its
        // arguments after recreation.
        args.putSerializable(ARGUMENT_FAQ, faq);

        FAQFragment fragment = new FAQFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARGUMENT_FAQ)) {
            mFAQ = (FAQ) args.getSerializable(ARGUMENT_FAQ);
        }

        // The bounds are a snapshot of the list at creation time; later changes to the list do not
        // move them.
        if (!FAQs.get().getFAQS().isEmpty()) {
            mFirstFAQId = FAQs.get().getFAQS().get(0).getFaqId();
            mLastFAQId = FAQs.get().getFAQS().get(FAQs.get().getFAQS().size() - 1).getFaqId();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Tying the provider to the view lifecycle at State.CREATED removes it when this view is
        // destroyed, so the menu callbacks only run while the view exists.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Each menu rebuild goes through updateOptionsMenu, so the delete item is hidden
                // again and previous/next get their enabled state for the current FAQ.
                updateOptionsMenu();
            }

            /**
             * Respond to menu events.
             * @param item
             * Menu item that was selected.
             * @return
             * True to consume the event, otherwise fall through to parent event handler.
             */
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {
                // Previous option menu value was selected
                if (item == getPreviousMenuItem()) {
                    // Only move to previous if current FAQ is not the first
                    if (mFAQ.getFaqId() != mFirstFAQId) {
                        // The stepped position is checked against the list size before use, so a
                        // position that falls outside the list leaves mFAQ and the page unchanged.
                        int position = FAQs.get().indexForFAQ(mFAQ.getFaqId());
                        --position;

                        if (position >= 0 && position < FAQs.get().getFAQS().size()) {
                            mFAQ = FAQs.get().getFAQS().get(position);

                            showFAQ();

                            // Update the menus
                            updateOptionMenuItems();
                        }
                    }
                    // The event is consumed even when no step happens, for example when the first
                    // FAQ is already showing.
                    return true;
                }
                // Next option menu value was selected
                else if (item == getNextMenuItem()) {
                    // Only move to next if current FAQ is not the last
                    if (mFAQ.getFaqId() != mLastFAQId) {
                        int position = FAQs.get().indexForFAQ(mFAQ.getFaqId());
                        ++position;

                        // Example: with five FAQs and the current one at position 2, next gives
                        // position 3, which passes this check, so the FAQ at index 3 is shown and
                        // the menu items are re-evaluated.
                        if (position >= 0 && position < FAQs.get().getFAQS().size()) {
                            mFAQ = FAQs.get().getFAQS().get(position);

                            showFAQ();

                            // Update the menus
                            updateOptionMenuItems();
                        }
                    }
                    return true;
                }
                // Share option menu value was selected
                else if (item == getShareMenuItem()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NEW_TASK lets the share target start in its own task.
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setType("text/plain");
                    // The subject is the faq_share_title string formatted with the app name from
                    // Branding, and the question goes in as the title.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.faq_share_title, Branding.get(getActivity()).getAppName()));
                    sendIntent.putExtra(Intent.EXTRA_TITLE, mFAQ.getQuestion());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getShareableContent());
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.global_button_label_share)));

                    return true;
                }

                // Returning false leaves items this provider does not handle to other menu
                // handlers.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void updateOptionsMenu() {
        // The base class builds the common items first; this then hides delete and sets the state
        // of previous and next.
        super.updateOptionsMenu();

        // The delete item is only hidden when the base class has one.
        if (getDeleteMenuItem() != null) {
            getDeleteMenuItem().setVisible(false);
        }

        updateOptionMenuItems();
    }

    /**
     * Sets each arrow from the current FAQ's id; with a one-item list that id equals both bounds,
     * so both arrows are disabled.
     */
    private void updateOptionMenuItems() {
        // If first FAQ disable previous option item
        if (mFAQ.getFaqId() == mFirstFAQId) {
            disablePreviousMenuItem();
        } else {
            enablePreviousMenuItem();
        }

        // If last FAQ disable next option item
        if (mFAQ.getFaqId() == mLastFAQId) {
            disableNextMenuItem();
        } else {
            enableNextMenuItem();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The action bar, menu, title and page are only refreshed when updateMoreFragment returns
        // true.
        if (updateMoreFragment()) {
            showActionBar();
            updateOptionsMenu();
            setTitle();
            showFAQ();
        }
    }

    private void setTitle() {
        if (updateMoreFragment() && getActivity() != null) {
            // Clears the activity title rather than setting one.
            getActivity().setTitle("");
        }
    }

    private void showFAQ() {
        // Only customize if there's an answer
        if (mFAQ != null && mFAQ.getAnswer() != null && !mFAQ.getAnswer().isEmpty()) {
            // There is a show points link so replace with points breakdown table
            if (mFAQ.getAnswer().toLowerCase().contains(WebViewRequest.NATIVE_DOMAIN + "/show_points_breakdown")) {
                // The answer is rewritten on a copy made with the FAQ copy constructor, not
                // through setAnswer on mFAQ.
                FAQ faq = new FAQ(mFAQ);
                // (?is) makes the pattern case-insensitive and lets . match line breaks, so every
                // anchor whose opening tag mentions show_points_breakdown is removed with its link
                // text up to the nearest </a>; the table is then appended after the rest of the
                // answer.
                faq.setAnswer(faq.getAnswer().replaceAll("(?is)<a[^>]*show_points_breakdown[^>]*>.*?</a>", "") + pointsTable());
                updateWebView(HTML.get(getActivity()).wrapFAQ(faq));
            } else {
                updateWebView(HTML.get(getActivity()).wrapFAQ(mFAQ));
            }
        }
    }

    /**
     * Returns an empty string when not attached to an activity; otherwise a header row, then
     * Carpool/Vanpool, Transit, Bike, Walk and Multimode at a fixed 100 one way and 200 round
     * trip, Work from home with no one-way value, and the Scooter, Drive Alone, Compressed week
     * and Brown bag rows only when Branding enables them.
     */
    public String pointsTable() {
        StringBuilder html = new StringBuilder();

        if (getActivity() != null) {
            html.append("<table class='points'>");
            html.append("<tbody>");
            // The first header cell spans two columns because each row puts its icon and its trip
            // name in separate cells.
            html.append("<tr><th colspan='2'>").append(getActivity().getString(R.string.faqs_table_header_type_of_trip)).append("</th>");
            html.append("<th>").append(getActivity().getString(R.string.faqs_table_header_one_way)).append("</th>");
            html.append("<th>").append(getActivity().getString(R.string.faqs_table_header_round_trip)).append("</th>");
            html.append("</tr>");

            // Carpool/Vanpool
            html.append(pointsTableRows(getActivity(),
                    Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_carpool_or_vanpool)),
                    R.drawable.ic_trip_carpool,
                    100,
                    200));

            // Transit
            html.append(pointsTableRows(getActivity(),
                    Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_transit)),
                    R.drawable.ic_trip_transit,
                    100,
                    200));

            // Bike
            html.append(pointsTableRows(getActivity(),
                    Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_bike)),
                    R.drawable.ic_trip_bike,
                    100,
                    200));

            // Walk
            html.append(pointsTableRows(getActivity(),
                    Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_walk)),
                    R.drawable.ic_trip_walk,
                    100,
                    200));

            // Multimode
            html.append(pointsTableRows(getActivity(),
                    Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_multimode_short)),
                    R.drawable.ic_trip_multimode,
                    100,
                    200));

            // Scooter
            if (Branding.get(getActivity()).isScooter()) {
                html.append(pointsTableRows(getActivity(),
                        Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_scooter)),
                        R.drawable.ic_trip_scooter,
                        100,
                        200));
            }

            // Drive Alone
            if (Branding.get(getActivity()).isDriveAlone()) {
                // Drive Alone points come from Branding and the round trip is twice that; for
                // example 50 gives 50 one way and 100 round trip.
                html.append(pointsTableRows(getActivity(),
                        Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_drive_alone)),
                        R.drawable.ic_trip_drive_alone,
                        Branding.get(getActivity()).getDriveAlonePoints(),
                        Branding.get(getActivity()).getDriveAlonePoints() * 2));
            }

            // Work from home
            html.append(pointsTableRows(getActivity(),
                    Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_work_from_home)),
                    R.drawable.ic_trip_work_from_home,
                    null,
                    200));

            // Compressed week
            if (Branding.get(getActivity()).isCompressedWorkWeek()) {
                html.append(pointsTableRows(getActivity(),
                        Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_compressed_week)),
                        R.drawable.ic_trip_comp_work_week,
                        null,
                        200));
            }

            // Brown bag
            if (Branding.get(getActivity()).isBrownBag()) {
                html.append(pointsTableRows(getActivity(),
                        Format.get().capitalizeFirstLetter(getActivity().getString(R.string.trip_modes_brown_bag)),
                        R.drawable.ic_trip_brown_bag,
                        null,
                        100));
            }

            html.append("</tbody>");
            html.append("</table>");
        }

        return html.toString();
    }

    /**
     * Builds one table row. The icon resource is decoded to a bitmap and embedded as a PNG data
     * URI, so the web view needs no access to app resources. A null one-way or round-trip value
     * renders &mdash; in that cell.
     */
    private String pointsTableRows(Context context, String type, int iconResource, Integer oneway, Integer roundTrip) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResource);

        String data = "";
        // If decoding returns null, data stays empty and the img tag gets an empty base64 payload.
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // NO_WRAP keeps the Base64 output on a single line, so the data URI inside the src
            // attribute contains no line breaks.
            data = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        }

        StringBuilder html = new StringBuilder();
        html.append("<tr>");
        html.append("<td width='30'><img alt='' src='data:image/png;base64,").append(data).append("' /></td>");
        html.append("<td>").append(type).append("</td>");

        // The same localized points label follows both numeric cells, for example "100 " then the
        // label.
        String points = context.getString(R.string.faqs_table_points);

        if (oneway != null) {
            html.append("<td>").append(oneway).append(" ").append(points).append("</td>");
        } else {
            html.append("<td>").append("&mdash;").append("</td>");
        }

        if (roundTrip != null) {
            html.append("<td>").append(roundTrip).append(" ").append(points).append("</td>");
        } else {
            html.append("<td>").append("&mdash;").append("</td>");
        }
        html.append("</tr>");

        return html.toString();
    }

}
