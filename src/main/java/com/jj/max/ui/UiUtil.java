package com.jj.max.ui;

import b.a.f.c_2;
import b.a.j.e;
import b.a.r.b0;
import b.a.r.g0;
import b.a.r.m;
import b.a.r.n;
import b.a.r.q;
import b.a.r.x;
import b.a.r.x0;
import b.a.r.y;
import b.a.r.z;
import b.a.r.c1.a_2;
import b.a.r.j1.k;

public class UiUtil {

    public static boolean isAndroid()
    {
        return b.a.r.i.k().equalsIgnoreCase("and");
    }

    /**
     * Returns false at once off iOS, so the string scan runs only on that platform.
     */
    public static boolean isRecentIos() {
        if (!isIos()) {
            return false;
        }
        // The check is a plain substring test on the lowercased value, so any "x" or two-digit
        // number anywhere in it counts, not only a model or version token.
        String ua = b.b.a.a_2.b().toLowerCase();
        // A device qualifies only when both an iPhone or iPad token and one of the listed markers
        // appear.
        return (ua.contains("iphone") || ua.contains("ipad"))
                && (ua.contains("x") || ua.contains("10") || ua.contains("11") || ua.contains("12")
                || ua.contains("13") || ua.contains("14") || ua.contains("15") || ua.contains("16")
                || ua.contains("17") || ua.contains("18") || ua.contains("19"));
    }

    /**
     * Null entries and components with no parent are skipped, so passing any mix is allowed.
     */
    public static void removeFromParent(n... components) {
        for (n component : components) {
            if (component != null) {
                q parent = component.E1();
                if (parent != null) {
                    parent.K7(component);
                }
            }
        }
    }

    public static int percentDone(n component) {
        // Integer division truncates before the +1, so the result is never 0 for a non-negative
        // input; e.g. 150*100/300 = 50, giving 51.
        return (component.J1() * 100 / b.a.r.i.i()) + 1;
    }

    public static boolean isIos()
    {
        return b.a.r.i.k().equalsIgnoreCase("ios");
    }

    /**
     * The input is drawn stretched into a new width by height image, so aspect ratio is not kept.
     */
    public static b0 scaleImage(b0 input, int width, int height) {
        b0 output = b0.i(width, height, 0);
        z graphics = output.u();
        graphics.h(input, 0, 0, width, height);
        return output;
    }
    public static final void addBackButton(final y screen, final y parent)
    {
        m back=new m(parent.x1()){

            @Override
            public void n(a_2 evt) {
                parent.La();
            }
        };
        screen.B9().Z8(back, x0.d.WHEN_USES_TITLE_OTHERWISE_ARROW);
        // iOS and other platforms get different glyphs from the same icon font.
        x.o0(screen.B9().P8(back), isIos() ? (char)0xe5e0 : (char)0xe5c4);//0xe5c4 - back icon
    }

    public static final void selectLastItem(k o){
        // Only fills a selection when none exists; an empty array would pass -1.
        if (o.X7() == null) {
            //Select last item automatically
            o.m8(o.Z7().length - 1);
        }
    }
    public static final void selectParsed(k o, String val){
        // A parse failure is only logged, and the current selection stays unchanged.
        try {
            o.i8(o.W7().g(val));
        }
        catch(e err){
            b.a.r.i.t(err.getMessage());
        }
    }
    /**
     * Runs at once when b.a.r.i.p() holds, otherwise queues the same update through b.a.r.i.b.
     */
    public static final void runOrQueue(c_2 ta, String val){
        if (b.a.r.i.p()) {
            ta.w8(val);
        } else {
            b.a.r.i.b(DeferredCommandTask.create(ta, val));
        }
    }
    /**
     * Same run-or-queue rule as runOrQueue, for the g0 text update.
     */
    public static final void runOrQueueGraph(g0 g, String val){
        if (b.a.r.i.p()) {
            g.R6(val);
        } else {
            b.a.r.i.b(TextUpdateTask.create(g, val));
        }
    }
    public static void setTextAll(String val, n... components) {
        for (n component : components) {
            component.N5(val);
        }
    }

}
