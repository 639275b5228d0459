package com.anjlab.android.iab.v3;

/**
 * Stand-in for the billing library's purchase record; the app reads nothing from it.
 */
public class TransactionDetails {
}
