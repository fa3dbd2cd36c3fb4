/*
 * Two empty Robolectric shadows that, listed in a test's @Config, take the place of the built-in
 * TabHost and TabSpec shadows.
 */
package com.selvozo.idoipo.testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and puts their indicator views
 * on the TabHost, not in its TabWidget, so screens that read their tab views back (HomeTabActivity)
 * fail. With these two empty shadows, @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class}),
 * the framework's real TabHost and TabSpec code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * With no methods, every TabSpec call runs the framework code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
