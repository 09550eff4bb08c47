package unnamed;

/**
 * Told each time a GamePanel is updated.
 */
public interface PanelListener {
    /**
     * Takes no arguments, so a listener keeps any panel it needs itself.
     */
    void onDone();
}
