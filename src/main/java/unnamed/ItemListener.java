package unnamed;

/**
 * Told when an item runs its command.
 */
public interface ItemListener {
    /**
     * Called from Item.onCommand, and only for the item's own command.
     */
    void onItemSelected(MenuCommand command, Item item);
}
