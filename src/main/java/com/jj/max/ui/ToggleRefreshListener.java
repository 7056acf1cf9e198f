package com.jj.max.ui;

/**
 * Binds one settings screen to one toggle; the toggle given here is the one that gets flipped.
 */
final class ToggleRefreshListener implements b.a.r.c1.b_2 {
    private final SettingsScreen owner;
    private final b.a.f.d toggle;

    private ToggleRefreshListener(SettingsScreen owner, b.a.f.d toggle) {
        this.owner = owner;
        this.toggle = toggle;
    }

    public static b.a.r.c1.b_2 create(SettingsScreen owner, b.a.f.d toggle) {
        return new ToggleRefreshListener(owner, toggle);
    }

    /**
     * Delegates to toggleEngineInfo, which flips the toggle itself before saving the setting.
     */
    @Override
    public void n(b.a.r.c1.a_2 evt) {
        owner.toggleEngineInfo(toggle, evt);
    }
}
