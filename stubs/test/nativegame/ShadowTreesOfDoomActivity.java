// Stand-in for the native game library (libnttod, not rebuilt here): Robolectric runs this in place
// of the native methods, and each call is recorded in NativeCalls for tests to read.
// Each call records the GL view that native code finds at that moment.
package nativegame;

import com.evdatec.mercury.Mercury;
import com.evdatec.treesofdoom.TreesOfDoomActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(TreesOfDoomActivity.class)
public class ShadowTreesOfDoomActivity extends ShadowActivity {
    @Implementation
    protected static void selectResolution() {
        NativeCalls.record("selectResolution", Mercury.getPrimaryActivity().getGLView());
    }

    @Implementation
    protected static void startup() {
        NativeCalls.record("startup", Mercury.getPrimaryActivity().getGLView());
    }
}
