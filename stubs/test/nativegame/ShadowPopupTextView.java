// Stand-in for the native game library (libnttod, not rebuilt here): Robolectric runs this in place
// of the native methods, and each call is recorded in NativeCalls for tests to read.
package nativegame;

import com.evdatec.mercury.PopupTextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@Implements(PopupTextView.class)
public class ShadowPopupTextView extends ShadowDialog {
    @Implementation
    protected static void textEntryComplete(long nativePointer, String text) {
        NativeCalls.record("textEntryComplete", nativePointer, text);
    }
}
