package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Implemented by classes that ArcAnimation.writeObject and readObject can store: a public class
 * with a no-argument constructor that writes and reads its own fields in the same order.
 */
public interface Persistable {
    /**
     * Must read exactly what writeState writes, field by field, in the same order and types.
     */
    void readState(DataInputStream in) throws IOException;

    void writeState(DataOutputStream out) throws IOException;
}
