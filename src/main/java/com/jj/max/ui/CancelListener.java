package com.jj.max.ui;

/**
 * Forwards each event to StorageScreen.runSaveAction for the screen it was created with.
 */
final class CancelListener implements b.a.r.c1.b_2 {
    private final StorageScreen owner;

    private CancelListener(final StorageScreen owner) {
        this.owner = owner;
    }

    /**
     * Sole construction path.
     */
    public static b.a.r.c1.b_2 create(final StorageScreen owner) {
        return new CancelListener(owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        StorageScreen.runSaveAction(this.owner, event);
    }
}
