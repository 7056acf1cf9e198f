/*
 * Static helpers shared by the UI forms: platform tests on CN.getPlatformName, stretching an image
 * to a given size, attaching a back command that returns to a parent form, picker defaults, and
 * text updates that run on the EDT at once or are queued to it.
 */
package com.jj.max.ui;

import com.codename1.components.SpanButton;
import com.codename1.l10n.ParseException;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.FontImage;
import com.codename1.ui.Toolbar;
import com.codename1.ui.Form;
import com.codename1.ui.Graphics;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.spinner.Picker;

public class UiUtil {

    public static boolean isAndroid()
    {
        return com.codename1.ui.CN.getPlatformName().equalsIgnoreCase("and");
    }

    public static boolean isRecentIos() {
        if (!isIos()) {
            return false;
        }
        String ua = b.b.a.a_2.b().toLowerCase();
        // True only when the lowercased string contains iphone or ipad and also x or one of 10 to
        // 19 as a substring.
        return (ua.contains("iphone") || ua.contains("ipad"))
                && (ua.contains("x") || ua.contains("10") || ua.contains("11") || ua.contains("12")
                || ua.contains("13") || ua.contains("14") || ua.contains("15") || ua.contains("16")
                || ua.contains("17") || ua.contains("18") || ua.contains("19"));
    }

    /**
     * Skips null components and ones with no parent, so components that were never added can be
     * passed.
     */
    public static void removeFromParent(Component... components) {
        for (Component component : components) {
            if (component != null) {
                Container parent = component.getParent();
                if (parent != null) {
                    parent.removeComponent(component);
                }
            }
        }
    }

    /**
     * Preferred width as a whole percent of the display width, plus one: 250 of 1080 gives 23 + 1
     * = 24.
     */
    public static int percentOfDisplayWidth(Component component) {
        return (component.getPreferredW() * 100 / com.codename1.ui.CN.getDisplayWidth()) + 1;
    }

    public static boolean isIos()
    {
        return com.codename1.ui.CN.getPlatformName().equalsIgnoreCase("ios");
    }

    /**
     * Draws the input stretched into a new width-by-height image, so its aspect ratio is not kept
     * and the input is left as it was.
     */
    public static Image scaleImage(Image input, int width, int height) {
        Image output = Image.createImage(width, height, 0);
        Graphics graphics = output.getGraphics();
        graphics.drawImage(input, 0, 0, width, height);
        return output;
    }
    public static final void addBackButton(final Form screen, final Form parent)
    {
        // The command is titled with the parent form's name, and acting on it calls showBack on
        // the parent.
        Command back=new Command(parent.getName()){

            @Override
            public void actionPerformed(ActionEvent evt) {
                parent.showBack();
            }
        };
        screen.getToolbar().setBackCommand(back, Toolbar.BackCommandPolicy.WHEN_USES_TITLE_OTHERWISE_ARROW);
        // The icon is a material glyph, one code point on iOS and another elsewhere.
        FontImage.setMaterialIcon(screen.getToolbar().findCommandComponent(back), isIos() ? (char)0xe5e0 : (char)0xe5c4);//0xe5c4 - back icon
    }

    public static final void selectLastItem(Picker o){
        // Leaves an existing selection alone.
        if (o.getSelectedString() == null) {
            //Select last item automatically
            o.setSelectedStringIndex(o.getStrings().length - 1);
        }
    }
    public static final void selectParsed(Picker o, String val){
        try {
            // A string the picker's formatter cannot parse is logged and leaves the picker's date
            // unchanged.
            o.setDate(o.getFormatter().parse(val));
        }
        catch(ParseException err){
            com.codename1.ui.CN.log(err.getMessage());
        }
    }
    /**
     * Runs at once when CN.isEdt() holds, otherwise queues the same update through CN.callSerially.
     */
    public static final void runOrQueue(SpanButton ta, String val){
        if (com.codename1.ui.CN.isEdt()) {
            ta.setText(val);
        } else {
            com.codename1.ui.CN.callSerially(ButtonTextTask.create(ta, val));
        }
    }
    /**
     * Same run-or-queue rule as runOrQueue, for a Label's text.
     */
    public static final void runOrQueueGraph(Label g, String val){
        if (com.codename1.ui.CN.isEdt()) {
            g.setText(val);
        } else {
            com.codename1.ui.CN.callSerially(TextUpdateTask.create(g, val));
        }
    }
    public static void setUiidAll(String uiid, Component... components) {
        for (Component component : components) {
            component.setUIID(uiid);
        }
    }

}
