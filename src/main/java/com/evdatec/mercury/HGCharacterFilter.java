package com.evdatec.mercury;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only the characters of the valid character list; every other character is dropped.
 */
public class HGCharacterFilter implements InputFilter {
    private String m_validCharacters = "";

    public void setValidCharacterList(String validCharacters) {
        m_validCharacters = validCharacters;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (m_validCharacters.indexOf(c) >= 0) {
                kept.append(c);
            }
        }
        // null keeps the source as it is.
        return kept.length() == end - start ? null : kept;
    }
}
