/*
 * Maps locale codes to list indexes and back, and applies a locale by loading the matching
 * LocalizationMaximus bundle from the theme into UIManager. localeIndex and localeCode are
 * inverses for cn, de, es, fr, nl, pt, ru and uk; unknown or null codes give 0 and unknown indexes
 * give uk.
 */
package com.jj.max.ui;

import com.codename1.ui.plaf.UIManager;
import com.dorvolio.max.MaximusApp;
import com.jj.max.engine.Options;

public class LocaleUtil {
    public static int localeIndex(String locale) {
        if (locale != null) {
            switch (locale) {
                case "cn": return 7;
                case "de": return 2;
                case "es": return 1;
                case "fr": return 3;
                case "nl": return 4;
                case "pt": return 5;
                case "ru": return 6;
                case "uk": return 0;
            }
        }
        return 0;
    }
    public static String translate(String key)
    {
        // localize returns the key itself when the bundle has no entry for it.
        return UIManager.getInstance().localize(key, key);
    }
    public static void applyLocale() {
        UIManager.getInstance().setBundle(MaximusApp.getInstance().getTheme().getL10N("LocalizationMaximus", Options.getInstance().locale));
        com.codename1.ui.CN.log("locale is "+Options.getInstance().locale);
    }

    public static void setLocale(String locale) {
        // The code is stored in Options first because applyLocale reads it from there.
        Options.getInstance().locale = locale;
        applyLocale();
    }
    public static String localeCode(int index)
    {
        switch(index)
        {
            case 7: return "cn";
            case 2: return "de";
            case 1: return "es";
            case 3: return "fr";
            case 4: return "nl";
            case 5: return "pt";
            case 6: return "ru";

        }
        return "uk";
    }
}
