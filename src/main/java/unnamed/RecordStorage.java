/*
 * Persists one object per named record store: save serialises it through ArcAnimation.writeObject
 * into a byte array and writes that as the store's record, and load reads the record back and
 * rebuilds the object through ArcAnimation.readObject. Record store failures reach callers as
 * IOException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStorage {
    private final RecordStore recordStore;
    private final Hashtable primaryCodec;
    private final Hashtable fallbackCodec;
    private final int emptyId;

    public final void save(Object value, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(bytes);
        ArcAnimation.writeObject(value, stream);
        // DataOutputStream writes straight through to the byte array, so taking the bytes before
        // close loses nothing.
        byte[] data = bytes.toByteArray();
        stream.close();
        bytes.close();
        this.writeRecord(name, null, data);
    }

    private void writeRecord(String name, String extra, byte[] data) throws IOException {
        RecordStore store = null;
        try {
            // Passing true creates the store on the first save under this name.
            store = RecordStore.openRecordStore(name, true);
            // each store holds a single record that is overwritten on every save
            int recordId = -1;
            RecordEnumeration enumeration;
            if((enumeration = store.enumerateRecords(null, null, false)).hasNextElement()) {
                recordId = enumeration.nextRecordId();
            }

            enumeration.destroy();
            // -1 means the enumeration found no record, so one is added; otherwise the found id is
            // overwritten.
            if(recordId == -1) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(recordId, data, 0, data.length);
            }

            // Skipped when a write throws; the catch closes the store instead.
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // Store errors are rethrown as IOException so callers handle a single exception type;
            // a store left open by the failure is closed first.
            try {
                if(store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException closed) {
            }
            throw new IOException(e.toString());
        }
    }

    public final Object load(String name) throws IOException {
        RecordStore store = null;

        byte[] data;
        try {
            RecordEnumeration enumeration;
            // Opening with false throws when nothing was ever saved under this name, and
            // nextRecord throws on an empty store, so both end in IOException.
            data = (enumeration = (store = RecordStore.openRecordStore(name, false)).enumerateRecords(null, null, false)).nextRecord();
            enumeration.destroy();
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        } finally {
            // Closes on success and failure alike; a close failure other than not-open is thrown
            // as IOException.
            try {
                if(store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException e) {
                // already closed
            } catch (RecordStoreException e) {
                throw new IOException(e.toString());
            }

        }

        // Decoding runs after the store is closed, so a bad payload does not leave it open.
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
        return ArcAnimation.readObject(stream);
    }

    public final void flush() {
    }

    public RecordStorage() {
        this.fallbackCodec = this.primaryCodec = null;
        this.recordStore = null;
        this.emptyId = -1;
    }
}
