package com.peldaria.qummute.controller;

import android.os.Bundle;

import com.peldaria.qummute.model.Cobranding;
import com.peldaria.qummute.view.HTML;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One cobrand's page (a partner program of the member's region), from the More tab's cobrand row
 * or the /more/partner?partnerID= link: the member's cobrands are fetched, then the page of this
 * one, shown in the web view through HTML.wrapCobranding.
 */
public class CobrandFragment extends BaseWebViewFragment {

    private static final String TAG = "QM_CobrandFragment";

    private static final String ARGUMENT_COBRAND_ID = "cobrand_id";

    private int mCobrandId;

    public static CobrandFragment newInstance(int cobrandId) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_COBRAND_ID, cobrandId);
        CobrandFragment fragment = new CobrandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mCobrandId = (args != null) ? args.getInt(ARGUMENT_COBRAND_ID, -1) : -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listens only while shown: the More list fetches the cobrands again as this page is left.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateOptionsMenu() {
        super.updateOptionsMenu();
        // A cobrand page is a single page with nothing to share or delete.
        hideOptionsMenuItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        showActionBar();
        updateOptionsMenu();
        setTitle();
        // The page is fetched only for a cobrand of the member's listing, so the listing comes
        // first (answered at once while it is fresh).
        Cobranding.get().fetchCobranding(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotCobrandingMessage(Cobranding.GotCobrandingMessage message) {
        setTitle();
        if (getActivity() != null) {
            Cobranding.get().fetchCobrandPage(getActivity(), mCobrandId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotCobrandPageMessage(Cobranding.GotCobrandPageMessage message) {
        if (getActivity() != null) {
            updateWebView(HTML.get(getActivity()).wrapCobranding(mCobrandId));
        }
    }

    private void setTitle() {
        if (getActivity() != null) {
            String name = Cobranding.get().nameForCobrand(mCobrandId);
            getActivity().setTitle((name != null) ? name : "");
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
