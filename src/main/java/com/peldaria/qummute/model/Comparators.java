package com.peldaria.qummute.model;

import java.util.Comparator;

/**
 * Shared sort orders for model lists.
 */
public class Comparators {

    /**
     * Highest value first, so the first leader is the one the other bars are measured against.
     */
    public static final Comparator<SpecialEventLeader> SpecialEventLeaderComparator =
            (lhs, rhs) -> Double.compare(rhs.getValue(), lhs.getValue());

    /**
     * Team names in alphabetical order, ignoring case; a missing name sorts as "".
     */
    public static final Comparator<RaceEventTeam> RaceTeamNameComparator = (lhs, rhs) -> {
        String lhsName = lhs.getName() != null ? lhs.getName() : "";
        String rhsName = rhs.getName() != null ? rhs.getName() : "";
        return lhsName.compareToIgnoreCase(rhsName);
    };

    /**
     * Criteria by type code, lowest first.
     */
    public static final Comparator<SpecialEventRaceCriterion> SpecialEventRaceCriterionTypeComparator =
            (lhs, rhs) -> Integer.compare(lhs.getType(), rhs.getType());

    /**
     * Impact rows by their sort order, lowest first.
     */
    public static final Comparator<DashboardImpact.DashboardImpactResult> DashboardImpactResultComparator =
            (lhs, rhs) -> Integer.compare(lhs.getOrder(), rhs.getOrder());

    /**
     * Volunteer ride profiles by name, ignoring case; a missing name sorts as "".
     */
    public static final Comparator<VolunteerProfile> VolunteerProfileNameComparator = (lhs, rhs) -> {
        String lhsName = lhs.getName() != null ? lhs.getName() : "";
        String rhsName = rhs.getName() != null ? rhs.getName() : "";
        return lhsName.compareToIgnoreCase(rhsName);
    };
}
