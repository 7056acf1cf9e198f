package com.jj.max.ui;

/**
 * Forwards each event to NotationPanel.access$1900 (jump to the ply) together with the host given at creation.
 */
final class RefreshListener implements b.a.r.c1.b_2 {
    private final b.a.r.f host;

    private RefreshListener(b.a.r.f host) {
        this.host = host;
    }

    /**
     * The host may be null; it is passed through unchecked.
     */
    public static b.a.r.c1.b_2 create(b.a.r.f host) {
        return new RefreshListener(host);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        NotationPanel.access$1900(this.host, event);
    }
}
