package com.peldaria.qummute.model;

/**
 * Verification states of a member's e-mail addresses as ContactInfo and User report them
 * (getPrimaryEmailVerify / getSecondaryEmailVerify).
 */
public class EmailVerify {

    private EmailVerify() {
    }
}
