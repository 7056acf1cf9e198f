/*
 * Builds a splash form that shows one theme image, scaled to fit the screen in portrait
 * orientation with its aspect ratio kept and centred in a border layout. The form fades out over
 * one second when another form replaces it.
 */
package com.jj.max.ui;

import com.dorvolio.max.MaximusApp;

public class SplashScreen extends com.codename1.ui.Form {
    public SplashScreen() {
        super("");
        if (UiUtil.isAndroid()) {
            getToolbar().hideToolbar();
        }
        setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createFade(1000));
        com.codename1.ui.layouts.BorderLayout l = new com.codename1.ui.layouts.BorderLayout();
        l.setCenterBehavior(1);
        setLayout(l);
        int w = com.codename1.ui.CN.getDisplayWidth();
        int h = com.codename1.ui.CN.getDisplayHeight();
        // Make w the shorter and h the longer screen side
        if (w > h) {
            int x = h;
            h = w;
            w = x;
        }
        com.codename1.ui.Image src = MaximusApp.getInstance().getTheme().getImage("splash_768.png");
        // Fit the image into the screen while keeping its aspect ratio
        int hh = (int) ((float) w / src.getWidth() * src.getHeight());
        // For example, on a 720x1280 screen a 768x1024 image gives hh = 960. That fits, so the
        // image is drawn at 720x960. If hh exceeded h, the width would be derived from the full
        // height instead.
        if (hh > h) {
            w = (int) ((float) h / src.getHeight() * src.getWidth());
        } else {
            h = hh;
        }
        src = UiUtil.scaleImage(src, w, h);
        com.codename1.ui.Label cnt = new com.codename1.ui.Label(src);
        // Gives the label the theme's Container style in place of the Label style.
        cnt.setUIID("Container");
        add("Center", cnt);
    }

    @Override
    public void show() {
        super.show();
    }
}
