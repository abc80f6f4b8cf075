package com.peldaria.qummute.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of the member's trip posts.
 */
public class TripPosts {

    private static TripPosts sTripPosts;
    private List<TripPost> mPosts = new ArrayList<>();

    public static TripPosts get() {
        if (sTripPosts == null) {
            sTripPosts = new TripPosts();
        }
        return sTripPosts;
    }

    private TripPosts() { }

    public List<TripPost> getPosts() {
        return mPosts;
    }

    public void clearPosts() {
        mPosts = new ArrayList<>();
    }
}
