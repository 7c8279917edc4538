/*
 * Offers one static check that returns false for every pair of inputs.
 */
package com.util;

public class TimeJudge {

    public static boolean isWitthin(String minTimeSting, String maxTimeString) {
        return false;
    }
}
