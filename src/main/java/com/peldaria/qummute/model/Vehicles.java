package com.peldaria.qummute.model;

public class Vehicles {
}
