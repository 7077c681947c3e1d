// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here).
package com.amazon.inapp.purchasing;

/** A position in the list of receipts. */
public final class Offset {
    public static final Offset BEGINNING = new Offset(0);

    final int m_position;

    Offset(int position) {
        m_position = position;
    }
}
