package com.peldaria.qummute.model;

public class TripsModeSummary {
}
