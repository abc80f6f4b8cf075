package com.peldaria.qummute.model;

/**
 * The member's trips.
 */
public class Trips {

    /** Posted after a trip was deleted on the server. */
    public static class DeletedTripMessage {}
}
