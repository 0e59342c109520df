// Host setting for Robolectric: its own TabHost shadows replace the framework's tab code with a
// simplified copy that leaves the TabWidget empty (MainActivity looks its tab views up there). These
// empty shadows take their place, so the framework's real TabHost runs, as on a device.
// robolectric.properties (src/test/resources) names them.
package com.evvinix.backend;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

public class RealTabs {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
