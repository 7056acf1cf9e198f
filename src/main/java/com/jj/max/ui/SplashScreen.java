package com.jj.max.ui;

import com.dorvolio.max.MaximusApp;

public class SplashScreen extends b.a.r.y {
    public SplashScreen() {
        super("");
        if (UiUtil.isAndroid()) {
            B9().T8();
        }
        Ga(b.a.r.b1.d.o(1000));
        b.a.r.f1.a_2 l = new b.a.r.f1.a_2();
        l.B(1);
        c8(l);
        int w = b.a.r.i.i();
        int h = b.a.r.i.h();
        // Make w the shorter and h the longer screen side
        if (w > h) {
            int x = h;
            h = w;
            w = x;
        }
        b.a.r.b0 src = MaximusApp.getInstance().getTheme().n("splash_768.png");
        // Fit the image into the screen while keeping its aspect ratio
        int hh = (int) ((float) w / src.E() * src.v());
        // If the height scaled to the full short side overflows the long side, derive the width
        // from the long side instead.
        if (hh > h) {
            w = (int) ((float) h / src.v() * src.E());
        } else {
            // Otherwise keep the full short side and shrink the height, so neither side exceeds
            // the screen.
            h = hh;
        }
        // Scaled to the fitted size before it goes into the centre container.
        src = UiUtil.scaleImage(src, w, h);
        b.a.r.g0 cnt = new b.a.r.g0(src);
        cnt.N5("Container");
        p6("Center", cnt);
    }

    @Override
    public void Ja() {
        super.Ja();
    }
}
