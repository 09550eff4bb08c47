/*
 * Callback that receives a key and the value now associated with it.
 */
package unnamed;

public interface ChangeListener {
  void onChanged(String key, Object value);
}
