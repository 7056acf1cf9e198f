package com.jj.max.ui;

import com.jj.max.engine.Options;

/**
 * Listener on the language choice that applies the picked locale and then enables the Continue
 * button.
 */
final class ContinueListener implements b.a.r.c1.b_2 {
    private final LanguageScreen owner;
    private final b.a.r.j1.k toggle;
    private final b.a.r.f button;

    private ContinueListener(LanguageScreen owner, b.a.r.j1.k toggle, b.a.r.f button) {
        this.owner = owner;
        this.toggle = toggle;
        this.button = button;
    }

    public static b.a.r.c1.b_2 create(LanguageScreen owner, b.a.r.j1.k toggle, b.a.r.f button) {
        return new ContinueListener(owner, toggle, button);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        // The selection is adjusted before the locale is read from the toggle, so the locale code
        // comes from the adjusted selection.
        UiUtil.selectLastItem(this.toggle);
        LocaleUtil.setLocale(LocaleUtil.localeCode(this.toggle.Y7()));
        Options.getInstance().saveIni();
        // The label is set again after the locale change so it is re-resolved under the new
        // language.
        this.button.R6("Continue");
        // The button starts disabled in LanguageScreen; it only becomes usable once a language has
        // been chosen here.
        this.button.Q5(true);
        this.owner.Y7(this.button);
    }
}
