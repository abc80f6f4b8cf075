package com.peldaria.qummute.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The transit providers of the last route search (one per provider route), kept for the session.
 */
public class TransitProviders {

    private static TransitProviders sTransitProviders;

    private final List<TransitProvider> mProviders = new ArrayList<>();

    public static TransitProviders get() {
        if (sTransitProviders == null) {
            sTransitProviders = new TransitProviders();
        }

        return sTransitProviders;
    }

    private TransitProviders() {
    }

    /**
     * Remembers a provider unless one with the same id is already listed.
     */
    public void addProvider(TransitProvider provider) {
        for (TransitProvider listed : mProviders) {
            if (listed.getProviderId() == provider.getProviderId()) {
                return;
            }
        }

        mProviders.add(provider);
    }

    public List<TransitProvider> getProviders() {
        return mProviders;
    }

    public void clearProviders() {
        mProviders.clear();
    }
}
