package com.peldaria.qummute.model;

public class EventDestination {
}
