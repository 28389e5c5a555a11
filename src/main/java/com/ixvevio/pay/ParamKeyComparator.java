/*
 * Orders strings ignoring case; buildSignedQuery uses it to sort whole key=value pairs before
 * signing.
 */
package com.ixvevio.pay;

import java.util.Comparator;

final class ParamKeyComparator implements Comparator<String> {
    @Override
    public int compare(String paramA, String paramB) {
        return paramA.compareToIgnoreCase(paramB);
    }
}
