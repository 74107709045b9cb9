/*
 * Three fixed int positions, 0, 20 and 41, shared as static constants.
 */
package com.dornerio.tbapp.payment;

public class PaymentIndexes {

    public static final int startIndex = 0;
    public static final int midIndex = 20;
    public static final int endIndex = 41;

}
