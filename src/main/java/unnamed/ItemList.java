/*
 * Holds a mutable Vector of items and adds no behaviour of its own.
 */
package unnamed;

import java.util.Vector;

public final class ItemList {
  public final Vector items = new Vector<>();
}
