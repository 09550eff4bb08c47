package unnamed;

import java.util.Hashtable;

/**
 * Single event bus that passes named events to listeners.
 */
public final class EventBus {
    private static EventBus instance = new EventBus();
    private final Hashtable handlersByName = new Hashtable();
    private final StringList handlers = new StringList();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * Every general listener gets every event; the map adds listeners for one name only. extra is
     * not passed on.
     */
    public static void dispatch(String name, Object value, Object extra) {
        EventBus bus = instance;
        Object[] listeners = bus.handlers.elements;
        ChangeListener listener;

        // the backing array is filled from the start; the first empty entry ends the list
        for(int i = 0; i < listeners.length && (listener = (ChangeListener)listeners[i]) != null; ++i) {
            try {
                listener.onChanged(name, value);
            } catch (Exception e) {
                // a failing listener must not stop the others
            }
        }

        ChangeListener[] named;
        if((named = (ChangeListener[])bus.handlersByName.get(name)) != null) {
            for(int i = 0; i < named.length; ++i) {
                ChangeListener handler = named[i];

                try {
                    handler.onChanged(name, value);
                } catch (Exception e) {
                    // a failing listener must not stop the others
                }
            }
        }

    }

    /**
     * The name is not used: the handler is added to the general list and receives all events.
     */
    public final void addHandler(String name, ChangeListener handler) {
        this.handlers.add(handler);
    }
}
