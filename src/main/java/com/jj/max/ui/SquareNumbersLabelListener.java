/*
 * Calls SettingsScreen.toggleSquareNumbers with the captured Switch on each event. The screen and
 * switch are final and fixed by create, so one instance always acts on the same pair.
 */
package com.jj.max.ui;

final class SquareNumbersLabelListener implements com.codename1.ui.events.ActionListener {
    private final SettingsScreen owner;
    private final com.codename1.components.Switch toggle;

    private SquareNumbersLabelListener(SettingsScreen owner, com.codename1.components.Switch toggle) {
        this.owner = owner;
        this.toggle = toggle;
    }

    public static com.codename1.ui.events.ActionListener create(SettingsScreen owner, com.codename1.components.Switch toggle) {
        return new SquareNumbersLabelListener(owner, toggle);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        owner.toggleSquareNumbers(toggle, evt);
    }
}
