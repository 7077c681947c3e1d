package com.evdatec.mercury;

import android.content.Intent;

/**
 * Receives the activity results that HGActivity does not handle itself.
 */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
