/*
 * Pairs a settings screen with a Switch and, on each action, calls that screen's toggleEngineInfo
 * with the switch and the event, so the handler receives the switch without having to look it up.
 */
package com.jj.max.ui;

final class EngineInfoLabelListener implements com.codename1.ui.events.ActionListener {
    private final SettingsScreen owner;
    private final com.codename1.components.Switch toggle;

    private EngineInfoLabelListener(SettingsScreen owner, com.codename1.components.Switch toggle) {
        this.owner = owner;
        this.toggle = toggle;
    }

    public static com.codename1.ui.events.ActionListener create(SettingsScreen owner, com.codename1.components.Switch toggle) {
        return new EngineInfoLabelListener(owner, toggle);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        owner.toggleEngineInfo(toggle, evt);
    }
}
