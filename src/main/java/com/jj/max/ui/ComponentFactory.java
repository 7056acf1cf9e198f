package com.jj.max.ui;

import java.util.Date;

/**
 * Builds the UI widgets with the shared style names, so every screen gets its look from one place.
 */
public class ComponentFactory {
    public static b.a.r.f createLabel() {
        b.a.r.f label = new b.a.r.f();
        label.N5("MyLabel");
        return label;
    }

    /**
     * Move buttons carry their ply index as the "index" property, which the click handler reads
     * back to jump to that move.
     */
    public static final b.a.r.f createMoveButton(String text, boolean white, int index) {
        b.a.r.f button = new b.a.r.f(text);
        button.N5(white ? "MoveButtonWhite" : "MoveButtonBlack");
        button.F6(false);
        button.T6(false);
        button.t4("index", index);
        return button;
    }

    public static b.a.r.f createEmptyButton() {
        return createButton("");
    }

    public static b.a.r.f createButtonFromComponent(b.a.r.b0 component) {
        b.a.r.f button = new b.a.r.f(component);
        button.N5("MyButton");
        return button;
    }

    public static b.a.r.f createButton(String text) {
        b.a.r.f button = new b.a.r.f(text);
        button.N5("MyButton");
        return button;
    }

    public static b.a.r.j1.k createDateField(String text) {
        b.a.r.j1.k field = new b.a.r.j1.k();
        field.N5("MyTextField");
        field.p8(1);
        field.q8(true);
        field.s5(-1);
        b.a.j.f dateFormatter = new b.a.j.f("yyyy.MM.dd");
        field.k8(dateFormatter);

        // Falls back to the current date when the text does not parse, so the field is never left
        // without a value.
        Date date = new Date();
        try {
            date = dateFormatter.g(text);
        } catch (b.a.j.e parseError) {
            b.a.r.i.t(parseError.getMessage());
        }

        field.i8(date);
        return field;
    }

    public static b.a.r.g0 createNamedLabel(String text) {
        b.a.r.g0 label = new b.a.r.g0(text);
        label.N5("MyLabel");
        return label;
    }

    /**
     * Every radio button made here is put into the given group, so only one in that group can be
     * selected.
     */
    public static b.a.r.p0 createRadioButton(String text, b.a.r.b0 group, int selectedValue) {
        b.a.r.p0 radioButton = new b.a.r.p0(text);
        radioButton.u7(true);
        radioButton.N5("MyRadioButton");
        radioButton.m(group);
        radioButton.U6(4);
        radioButton.I6(selectedValue);
        return radioButton;
    }

    /**
     * Items are shown in the order given; the notation header passes results like "2-0" and "*".
     */
    public static b.a.r.j1.k createChoiceField(String... items) {
        b.a.r.j1.k field = new b.a.r.j1.k();
        field.N5("MyTextField");
        field.p8(4);
        field.q8(true);
        field.s5(-1);
        field.n8(items);
        return field;
    }

    public static b.a.r.v0 createTextArea(String text) {
        b.a.r.v0 area = new b.a.r.v0();
        area.N5("MyTextField");
        area.r7(text);
        area.s5(-1);
        return area;
    }

    public static b.a.r.w0 createEmptyTextField() {
        return createTextField("");
    }

    public static b.a.r.w0 createTextField(String text) {
        b.a.r.w0 field = new b.a.r.w0(text);
        field.N5("MyTextField");
        field.s5(-1);
        return field;
    }

    public static b.a.r.w0 createNumberedField(String text, int length) {
        b.a.r.w0 field = new b.a.r.w0(text, length);
        field.N5("MyTextField");
        field.s5(-1);
        return field;
    }

    public static b.a.r.g0 createContainer() {
        // The container takes BoardImages.margin as its constructor argument.
        b.a.r.g0 container = new b.a.r.g0(BoardImages.margin);
        container.N5("Container");
        return container;
    }
}
