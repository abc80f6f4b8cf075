/*
 * Keeps one shared, in-memory list of the member's active trip posts and updates it through fetch,
 * post and delete calls to the server. Each call goes through Trips.request. On success, savePosts
 * swaps in the posts from the reply's data array before the callback runs, so the callback can
 * read getPosts.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of the member's active trip posts.
 * Paths: GET /member/tripposts -> data[post]; POST /member/tripposts/put B{post fields};
 * POST /member/tripposts/{id}/delete (both answer the member's active posts). A refused post
 * carries status.code 1 disallowed words, 2 already posted, 3 invalid e-mail, 4 not a person.
 */
public class TripPosts {

    public interface TripPostsCallbackInterface {
        void doneUpdatingPosts(Exception exception);
    }

    /**
     * Made lazily by get and kept for the life of the process.
     */
    private static TripPosts sTripPosts;
    private List<TripPost> mPosts = new ArrayList<>();
    private int mTripPostErrorCode;

    public static TripPosts get() {
        if (sTripPosts == null) {
            sTripPosts = new TripPosts();
        }
        return sTripPosts;
    }

    private TripPosts() { }

    /**
     * Returns the live list; savePosts assigns a new list, so a reference taken earlier keeps the
     * old posts.
     */
    public List<TripPost> getPosts() {
        return mPosts;
    }

    /**
     * 0 unless the last postTrip failed, then the code Trips.errorCode found in the failure; fetch
     * and delete leave it alone.
     */
    public int getTripPostErrorCode() {
        return mTripPostErrorCode;
    }

    public void fetchPosts(Context context, final TripPostsCallbackInterface callback) {
        Trips.request(context, "/member/tripposts", "GET", null, null, (response, error) -> {
            if (error == null) {
                savePosts(response.optJSONArray("data"));
            }
            callback.doneUpdatingPosts(error);
        });
    }

    public void postTrip(Context context, TripPost post, final TripPostsCallbackInterface callback) {
        // Reset first so a code from an earlier refused post does not outlast a later success.
        mTripPostErrorCode = 0;
        Trips.request(context, "/member/tripposts/put", "POST", null, post.webServiceData(), (response, error) -> {
            if (error != null) {
                mTripPostErrorCode = Trips.errorCode(error);
            } else {
                savePosts(response.optJSONArray("data"));
            }
            callback.doneUpdatingPosts(error);
        });
    }

    public void deleteTripPost(Context context, TripPost post, final TripPostsCallbackInterface callback) {
        Trips.request(context, "/member/tripposts/" + post.getTripPostId() + "/delete", "POST", null, null, (response, error) -> {
            if (error == null) {
                savePosts(response.optJSONArray("data"));
            }
            callback.doneUpdatingPosts(error);
        });
    }

    private void savePosts(JSONArray dataArray) {
        List<TripPost> posts = new ArrayList<>();
        // A missing data array or non-object entries are skipped, so a reply without data empties
        // the list.
        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
            JSONObject item = dataArray.optJSONObject(i);
            if (item != null) {
                posts.add(new TripPost(item));
            }
        }
        mPosts = posts;
    }

    public void clearPosts() {
        mPosts = new ArrayList<>();
    }
}
