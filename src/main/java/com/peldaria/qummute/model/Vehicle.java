package com.peldaria.qummute.model;

public class Vehicle {
}
