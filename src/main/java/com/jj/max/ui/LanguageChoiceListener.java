/*
 * Reacts to a language choice on a Picker: applies the chosen locale, saves the options, then
 * reveals a Continue button and scrolls to it.
 */
package com.jj.max.ui;

import com.jj.max.engine.Options;

final class LanguageChoiceListener implements com.codename1.ui.events.ActionListener {
    private final LanguageScreen owner;
    private final com.codename1.ui.spinner.Picker toggle;
    private final com.codename1.ui.Button button;

    private LanguageChoiceListener(LanguageScreen owner, com.codename1.ui.spinner.Picker toggle, com.codename1.ui.Button button) {
        this.owner = owner;
        this.toggle = toggle;
        this.button = button;
    }

    public static com.codename1.ui.events.ActionListener create(LanguageScreen owner, com.codename1.ui.spinner.Picker toggle, com.codename1.ui.Button button) {
        return new LanguageChoiceListener(owner, toggle, button);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // Runs before the index is read, so the locale below follows whatever selection this call
        // leaves on the picker.
        UiUtil.selectLastItem(this.toggle);
        LocaleUtil.setLocale(LocaleUtil.localeCode(this.toggle.getSelectedStringIndex()));
        // Comes after setLocale, so the save runs once the new locale has been applied.
        Options.getInstance().saveIni();
        this.button.setText("Continue");
        this.button.setVisible(true);
        this.owner.scrollComponentToVisible(this.button);
    }
}
