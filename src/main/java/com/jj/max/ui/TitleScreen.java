package com.jj.max.ui;

/**
 * A test Screen holding a single choice field.
 */
public class TitleScreen extends b.a.r.y {

  static {
    b.a.r.w.E(0, 0, 8);
    b.a.r.w.E(0, 0, 0);
    b.a.r.w.E(0, 0, 16);
  }

  /**
   * Constructor populates this Screen with all its components and
   * actions.
   */
  public TitleScreen(b.a.r.y backScreen) {
    super("Title");
    l5("Test");
    attachTo(backScreen);
    Ga(b.a.r.b1.d.n());
    c8(b.a.r.f1.b_2.q());
    System.out.println("display w x h = " + b.a.r.i.i() + " x "
        + b.a.r.i.h());

    buildField();
  }

  /** Adds the back button to return to the last-viewed Screen. */
  private void attachTo(b.a.r.y backScreen) {
    UiUtil.addBackButton(this, backScreen);
  }

  private void buildField() {
    b.a.r.j1.k textField = new b.a.r.j1.k();
    textField.N5("MyTextField");
    
    textField.p8(4);
    
    textField.q8(true);
    textField.s5(-1);
    textField.n8("1", "2", "3", "4");
    textField.m8(0);
    
    textField.Y6((event) -> {
      System.out.println("selected string " + textField.X7());
      System.out.println("selected index  " + textField.Y7());
      
      // A null selection is replaced by the last of the choices, so the field always ends with a
      // value.
      if (textField.X7() == null) {
        System.out.println("null: set to last value");
        textField.m8(textField.Z7().length - 1);
        
        System.out.println("selected string " + textField.X7());
        System.out.println("selected index  " + textField.Y7());
      }
    });
    
    o6(textField);
  }
}
