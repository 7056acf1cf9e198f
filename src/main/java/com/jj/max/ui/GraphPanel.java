/*
 * Shows the current game's evaluation graph on its own form, built from the MoveTree held by
 * ChessGameController. buildLayout draws an EvalGraph sized to the content pane and splits it into
 * a fixed label image and a scrollable plot image. It runs once in the constructor and again from
 * GraphRefreshListener on each orientation change, replacing every component each time.
 */
package com.jj.max.ui;

import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.dorvolio.max.ChessGameController;
import com.jj.max.game.MoveTree;

public class GraphPanel extends Form {
    public GraphPanel(Form backPanel) {
        super("Graph");

        setName("Graph");

        addBackButton(backPanel);

        setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());

        // revalidate runs before buildLayout so the content pane has a laid-out width and height
        // to size the graph from.
        revalidate();

        buildLayout();
        addOrientationListener(GraphRefreshListener.create(this));
    }

    final void buildLayout() {
        int w = getContentPane().getWidth();
        int h = getContentPane().getHeight();
        // EvalGraph gets the longer side first and the shorter second in either orientation; e.g.
        // a 400 by 700 pane passes 700 and 400.
        int max = Math.max(w, h);
        int min = Math.min(w, h);
        MoveTree g = ChessGameController.getInstance().getGame();

        EvalGraph dg;
        // The boolean is true when Black moves first.
        dg = new EvalGraph(g.getBounds(), g.size(), g.getFirst().position.sideToMove < 0,
                g.getIndex(), max, min);

        // Clears the previous graph so a rebuild after rotation does not leave a second copy on
        // the form.
        removeAll();

        // When CN.isPortrait() holds, the fixed image sits on top with the rest in a y-axis scrolling
        // region; otherwise it sits left with an x-axis scrolling region.
        if (com.codename1.ui.CN.isPortrait()) {
            BorderLayout layout = new BorderLayout();
            layout.setCenterBehavior(1);
            setLayout(layout);

            // Both images pass through rotate90Degrees(true) only in this branch.
            Image topImg = dg.getLabelImage().rotate90Degrees(true);
            Image bottomImg = dg.getPlotImage().rotate90Degrees(true);

            Label top = new Label(topImg, "Container");
            Label bottom = new Label(bottomImg, "Container");

            Container region = new Container(BoxLayout.y());

            region.setScrollableY(true);
            region.add(bottom);
            add("North", top);
            add("Center", region);
        } else {
            setLayout(new BorderLayout());
            Image leftImg = dg.getLabelImage();
            Image rightImg = dg.getPlotImage();
            Label leftPanel = new Label(leftImg, "Container");
            Label rightPanel = new Label(rightImg, "Container");

            Container region = new Container(BoxLayout.x());

            region.setScrollableX(true);
            region.add(rightPanel);


            add("West", leftPanel);
            add("Center", region);
        }
        revalidate();
    }

    private void addBackButton(Form backPanel) {
        UiUtil.addBackButton(this, backPanel);
    }
}
