package com.ixvevio.pay;

import java.util.Comparator;

/**
 * Compares whole "key=value" strings ignoring case. This order is the one the signature covers.
 */
final class ParamKeyComparator implements Comparator<String> {
    @Override
    public int compare(String c_paramA, String c_paramB) {
        return c_paramA.compareToIgnoreCase(c_paramB);
    }
}
