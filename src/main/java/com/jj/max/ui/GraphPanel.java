package com.jj.max.ui;

import b.a.r.b0;
import b.a.r.g0;
import b.a.r.q;
import b.a.r.y;
import b.a.r.f1.a_2;
import b.a.r.f1.b_2;
import com.dorvolio.max.ChessGameController;
import com.jj.max.game.MoveTree;

public class GraphPanel extends y {
    /**
     * buildLayout must come after the back button and style setup; the listener added last
     * rebuilds the layout on its events.
     */
    public GraphPanel(y backPanel) {
        super("Graph");

        l5("Graph");

        addBackButton(backPanel);

        Ga(b.a.r.b1.d.n());

        T7();

        buildLayout();
        A8(GraphRefreshListener.create(this));
    }

    /**
     * Drops all children and rebuilds, so repeated calls do not stack content.
     */
    final void buildLayout() {
        int w = e9().g2();
        int h = e9().i1();
        int max = Math.max(w, h);
        int min = Math.min(w, h);
        MoveTree g = ChessGameController.getInstance().getGame();

        EvalGraph dg;
        // The boolean is true when Black moves first.
        dg = new EvalGraph(g.getBounds(), g.size(), g.getFirst().position.sideToMove < 0,
                g.getIndex(), max, min);

        J7();

        // When b.a.r.i.q() holds, the fixed image sits on top with the rest in a y-axis scrolling
        // region; otherwise it sits left with an x-axis scrolling region.
        if (b.a.r.i.q()) {
            a_2 layout = new a_2();
            layout.B(1);
            c8(layout);

            // Both images pass through R(true) only in this branch.
            b0 topImg = dg.getLabelImage().R(true);
            b0 bottomImg = dg.getPlotImage().R(true);

            g0 top = new g0(topImg, "Container");
            g0 bottom = new g0(bottomImg, "Container");

            q region = new q(b_2.q());

            region.i8(true);
            region.o6(bottom);
            p6("North", top);
            p6("Center", region);
        } else {
            c8(new a_2());
            b0 leftImg = dg.getLabelImage();
            b0 rightImg = dg.getPlotImage();
            g0 leftPanel = new g0(leftImg, "Container");
            g0 rightPanel = new g0(rightImg, "Container");

            q region = new q(b_2.p());

            region.h8(true);
            region.o6(rightPanel);


            p6("West", leftPanel);
            p6("Center", region);
        }
        T7();
    }

    private void addBackButton(y backPanel) {
        UiUtil.addBackButton(this, backPanel);
    }
}
