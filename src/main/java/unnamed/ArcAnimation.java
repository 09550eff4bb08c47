/*
 * Moves a point along half an ellipse from a start point to origin, and also holds a static binary
 * serializer for objects, arrays and several platform types. For the animation, construct it with
 * origin, optionally call setListener, call start with the start point and the current time, and
 * then call computePosition with later times; start sets endPoint, controlPoint, duration and
 * endTime, which computePosition reads. For storage, writeObject emits a tagged record and
 * readObject takes the same steps in the same order to rebuild the value. Widgets such as
 * ColorRectangle store nested fields through these two methods from their writeState and
 * readState.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class ArcAnimation implements Transition  {
    /**
     * Written as the first byte of every record, nested records included, so an array of n
     * elements carries n + 1 version bytes.
     */
    private static final byte VER = 1;

    
    /**
     * Both are set only by start; endTime is startTime + duration, and from it on computePosition
     * reports origin.
     */
    private long startTime;
    private long endTime;
    
    /** Sweep speed, in distance units per second. */
    private double sweepSpeed;
    
    /** Where the animation starts. */
    private Point endPoint;
    /** Where the animation ends. */
    private Point origin;
    /** Notified when the animation has finished. */
    private Listener listener;

    /** Animation duration in milliseconds. Depends on sweepSpeed and the distance
     * between start and end. */
    private long duration;
    /** Sweep direction, 1 or 2. */
    private byte direction;
    /** Vertical scale of the ellipse. */
    private double ellipseRatio;
    
    /** Center of the ellipse. Used internally. */
    private Point controlPoint;
    
    

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    

    public ArcAnimation(Point origin, double sweepSpeed, byte direction, double ellipseRatio) {
        // The object uses a vertical scale of 0.5 and a speed of 500 units per second; origin is
        // stored by reference, so later changes to that Point move the end of the arc.
        this.direction = direction;
        this.ellipseRatio = 0.5;
        this.origin = origin;
        this.sweepSpeed = 500;
    }


    /**
     * Call start first, because endPoint, controlPoint and duration are set only there. Each call
     * from endTime on moves result to the origin and calls listener.finished() again.
     */
    public final void computePosition(Point result, long time) {
        // From endTime on the position is set to origin rather than computed, so the last frame
        // lands exactly there.
        if (time >= endTime) {
            // Animation finished
            result.x = origin.x;
            result.y = origin.y;
            if (listener != null)
                listener.finished();
            return;
        }
        // The angle runs from 0 at start to PI at endTime, which is half a turn about
        // controlPoint. Example: when a quarter of the duration has passed, the angle is PI/4. A
        // duration of 0 never gets here, as the end check above takes every time.
        double angle = (double) (duration - (endTime - time)) / duration * Math.PI;
        // The rotation sense comes from the horizontal order of the points and direction: origin
        // right of endPoint with direction 2, or origin left of or level with endPoint with
        // direction 1, mirrors the angle to 2*PI - angle, so the point goes around the center the
        // other way. Example: at a quarter of the duration, PI/4 becomes 7*PI/4. Any other
        // direction value leaves the angle unmirrored.
        if ((origin.x > endPoint.x)) {
            if (direction == 2)
                angle = Math.PI * 2 - angle;
        } else {
            if (direction == 1)
                angle = Math.PI * 2 - angle;
        }
        
        // x1 = (xEnd - xEllipse) * cos(alpha) - (yEnd - yEllipse) * sin(alpha) + xEllipse
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        int x = (int) ((endPoint.x - controlPoint.x) * cos - (endPoint.y - controlPoint.y) * sin + controlPoint.x);
        // y1 = (xEnd - xEllipse) * sin(alpha) + (yEnd - yEllipse) * cos(alpha) + yEllipse) * ellipseScale
        int y = (int) (( (endPoint.x - controlPoint.x) * sin + (endPoint.y - controlPoint.y) * cos ) * ellipseRatio + controlPoint.y);
        result.x = x;
        result.y = y;
    }

    /**
     * Must run before computePosition. endPoint is kept by reference, and the timing is counted
     * from time.
     */
    public final void start(Point endPoint, long time) {
        this.endPoint = endPoint;
        startTime = time;
        // Create ellipse center
        controlPoint = new Point();
        // controlPoint is filled by Stage.lerp at weight 0.5 between endPoint and origin, and a
        // new Point is made on each start.
        Stage.lerp(this.endPoint, this.origin, 0.5, controlPoint);
        // duration=pi*1000/sweepSpeed*(d / 2)
        duration = (long) (Stage.distance(this.endPoint, this.origin) * Math.PI / 2 / sweepSpeed * 1000);
        endTime = startTime + duration;
    }


    private ArcAnimation() {}

    
    /**
     * Each record is the version byte and a null flag, then, for a non-null value, a type tag from
     * 0 to 30 and that type's payload. The instanceof checks run in order, and the first match
     * wins: a Persistable gets tag 0 even if it is also a Vector, and Persistable[] is caught
     * before the general Object[] branch. Any failure leaves the method through rethrow,
     * unchecked, including the IOException for an unsupported class. Bytes already written stay in
     * the stream.
     */
    public static void writeObject(Object obj, DataOutputStream out) {
        try {
            out.writeByte(VER);
            out.writeBoolean(obj == null);
            if (obj != null) {
                if (obj instanceof Persistable) {
                    out.writeByte(0);
                    // The class name lets readObject recreate the object with Class.forName and
                    // newInstance, which needs an accessible no-argument constructor. The object
                    // then writes its own fields.
                    out.writeUTF(obj.getClass().getName());
                    Persistable persistant = (Persistable) obj;
                    persistant.writeState(out);
                } else if (obj instanceof Persistable[]) {
                    out.writeByte(1);
                    String f = obj.getClass().getName();
                    // Array class names have the form [Lpkg.Name; so this keeps the element class
                    // name; for example, [Lunnamed.Widget2; gives unnamed.Widget2. Using
                    // lastIndexOf also strips the extra brackets of a nested array name.
                    out.writeUTF(f.substring(f.lastIndexOf('[') + 2,f.length() - 1));
                    Persistable[] objs = (Persistable[]) obj;
                    out.writeInt(objs.length);

                    // Store reference to last type
                    // as some objects in a collection are the same type
                    // (hopefully)
                    Class lastType = null;
                    byte refId = 0;

                    // Store class references in a HashTable
                    byte classId = 0;
                    // Maps each class to its id: 1, 2, 3 in order of first appearance, with 0
                    // meaning that a class name follows. Example: elements of classes A, A, B, A
                    // are written as 0 "A", 1, 0 "B", 1, and readObject rebuilds the same ids in
                    // its refs array.
                    Hashtable ref = new Hashtable();
                    for (int i = 0; i < objs.length; ++i) {
                        Persistable serializable = objs[i];
                        Class c = serializable.getClass();
                        // lastType and refId change only together, so refId is always the id of
                        // lastType. A run of elements of the same class then costs one marker byte
                        // each without a table lookup.
                        if (c == lastType) {
                            out.writeByte(refId);
                        } else {
                            Byte classRef = (Byte) ref.get(c);
                            if (classRef != null) {
                                // Defined
                                out.writeByte(classRef.byteValue());
                            } else {
                                // First time
                                out.writeByte(0);
                                out.writeUTF(c.getName());
                                // Pre-increment makes the first id 1, which matches readObject's
                                // refs[ref - 1].
                                refId = ++classId;
                                ref.put(c, new Byte(refId));
                                lastType = c;
                            }
                        }
                        // The element's state follows its class marker directly, with no version
                        // byte or null flag.
                        serializable.writeState(out);
                    }


                } else if (obj instanceof Object[] && !(obj instanceof String[])) {
                    out.writeByte(2);
                    Object[] objs = (Object[]) obj;
                    out.writeInt(objs.length);
                    for (int i = 0; i < objs.length; ++i)
                        writeObject(objs[i], out);
                } else if (obj instanceof Byte) {
                    out.writeByte(3);
                    out.writeByte(((Byte) obj).byteValue());
                } else if (obj instanceof Short) {
                    out.writeByte(4);
                    out.writeShort(((Short) obj).shortValue());
                } else if (obj instanceof Integer) {
                    out.writeByte(5);
                    out.writeInt(((Integer) obj).intValue());
                } else if (obj instanceof Long) {
                    out.writeByte(6);
                    out.writeLong(((Long) obj).longValue());
                } else if (obj instanceof Float) {
                    out.writeByte(7);
                    out.writeFloat(((Float) obj).floatValue());
                } else if (obj instanceof Double) {
                    out.writeByte(8);
                    out.writeDouble(((Double) obj).doubleValue());
                } else if (obj instanceof String) {
                    out.writeByte(9);
                    // writeUTF uses modified UTF-8 behind a two-byte length, so a string longer
                    // than 65535 encoded bytes fails with UTFDataFormatException.
                    out.writeUTF((String) obj);
                } else if (obj instanceof StringBuffer) {
                    out.writeByte(10);
                    out.writeUTF(((StringBuffer) obj).toString());
                } else if (obj instanceof Character) {
                    out.writeByte(11);
                    out.writeChar(((Character) obj).charValue());
                } else if (obj instanceof Boolean) {
                    out.writeByte(12);
                    out.writeBoolean(((Boolean) obj).booleanValue());
                } else if (obj instanceof Date) {
                    out.writeByte(13);
                    out.writeLong(((Date) obj).getTime());
                } else if (obj instanceof Calendar) {
                    out.writeByte(14);
                    Date date = ((Calendar) obj).getTime();
                    // Only the instant is stored. readObject rebuilds it with
                    // Calendar.getInstance(), so the zone and other settings are whatever that
                    // call gives.
                    out.writeLong(date.getTime());
                } else if (obj instanceof Random) {
                    // Only the tag is written, and readObject returns a newly created Random, so
                    // the sequence is not carried over.
                    out.writeByte(15);
                    
                } else if (obj instanceof Hashtable) {
                    out.writeByte(16);
                    Hashtable hashtable = (Hashtable) obj;
                    // The size comes first, then the key and the value as two full records per
                    // entry, in the order that keys() enumerates them.
                    out.writeInt(hashtable.size());
                    Enumeration keys = hashtable.keys();
                    while (keys.hasMoreElements()) {
                        Object key = keys.nextElement();
                        writeObject(key, out);
                        writeObject(hashtable.get(key), out);
                    }
                } else if (obj instanceof Vector) {
                    // Stack extends Vector, so it is told apart inside this branch to choose tag
                    // 17 rather than 18.
                    if (obj instanceof Stack)
                        out.writeByte(17);
                    else
                        out.writeByte(18);
                    Vector vector = (Vector) obj;
                    int size = vector.size();
                    out.writeInt(size);
                    for (int i = 0; i < size; ++i) {
                        Object o = vector.elementAt(i);
                        writeObject(o, out);
                    }
                } else if (obj instanceof Image) {
                    out.writeByte(19);
                    Image image = (Image) obj;
                    // Subformat 0 means raw pixels follow. readObject also accepts any other byte
                    // followed by a length and encoded image bytes, but this writer always sends
                    // 0.
                    out.writeByte(0);
                    int w = image.getWidth();
                    int h = image.getHeight();
                    out.writeInt(w);
                    out.writeInt(h);
                    // Pixels are read as ARGB ints in row order, with scan length w, and cost
                    // 4*w*h bytes after the sizes; for example, a 10 by 20 image writes 800 bytes
                    // of pixels.
                    int[] rgb = new int[w * h];
                    image.getRGB(rgb, 0, w, 0, 0, w, h);
                    for (int i = 0; i < rgb.length; ++i) {
                        out.writeInt(rgb[i]);
                    }
                } else if (obj instanceof Font) {
                    out.writeByte(20);
                    Font font = (Font) obj;
                    // The order face, style, size matches the parameters of Font.getFont, into
                    // which readObject reads them directly.
                    out.writeInt(font.getFace());
                    out.writeInt(font.getStyle());
                    out.writeInt(font.getSize());
                } else if (obj instanceof MenuCommand) {
                    out.writeByte(21);
                    MenuCommand cmd = (MenuCommand) obj;
                    // Type and priority come before the label; readObject reads them in this order
                    // and then passes the label first to the MenuCommand constructor.
                    out.writeInt(cmd.getCommandType());
                    out.writeInt(cmd.getPriority());
                    out.writeUTF(cmd.getLabel());
                } else if (obj instanceof byte[]) {
                    out.writeByte(22);
                    byte[] array = (byte[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    // Only the byte array is written in one block; the other primitive arrays are
                    // written element by element.
                    out.write(array, 0, length);
                } else if (obj instanceof short[]) {
                    out.writeByte(23);
                    short[] array = (short[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    for (int i = 0; i < length; ++i)
                        out.writeShort(array[i]);
                } else if (obj instanceof int[]) {
                    out.writeByte(24);
                    int[] array = (int[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    for (int i = 0; i < length; ++i)
                        out.writeInt(array[i]);
                } else if (obj instanceof long[]) {
                    out.writeByte(25);
                    long[] array = (long[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    for (int i = 0; i < length; ++i)
                        out.writeLong(array[i]);
                } else if (obj instanceof float[]) {
                    out.writeByte(26);
                    float[] array = (float[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    for (int i = 0; i < length; ++i)
                        out.writeFloat(array[i]);
                } else if (obj instanceof double[]) {
                    out.writeByte(27);
                    double[] array = (double[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    for (int i = 0; i < length; ++i)
                        out.writeDouble(array[i]);
                } else if (obj instanceof char[]) {
                    out.writeByte(28);
                    char[] array = (char[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    for (int i = 0; i < length; ++i)
                        out.writeChar(array[i]);
                } else if (obj instanceof boolean[]) {
                    out.writeByte(29);
                    boolean[] array = (boolean[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    for (int i = 0; i < length; ++i)
                        out.writeBoolean(array[i]);
                } else if (obj instanceof String[]) {
                    out.writeByte(30);
                    String[] array = (String[]) obj;
                    int length = array.length;
                    out.writeInt(length);
                    for (int i = 0; i < length; ++i)
                        out.writeUTF(array[i]);
                } else
                    throw new IOException("Cannot serialize " + obj.getClass().getName());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    /**
     * Reads one record as writeObject lays it out and returns null when its null flag is set;
     * nested records inside arrays, tables and vectors are read by recursion. Any error is
     * rethrown unchecked, including the IOException for an unknown tag and an EOFException from a
     * stream that ends early.
     */
    public static Object readObject(DataInputStream in) {
        try {
            // Version byte, not checked
            in.readByte();
            boolean isNull = in.readBoolean();
            if (isNull) return null;
            byte type = in.readByte();
            switch (type) {
                case 0:
                    {
                        String f = in.readUTF();
                        Persistable persistant;
                        try {
                            // Failures while looking up the class, creating it or casting it
                            // become an IOException that carries the original message.
                            persistant = (Persistable) Class.forName(f).newInstance();
                        } catch (Exception e) {
                            throw new IOException(e.toString());
                        }
                        persistant.readState(in);
                        return persistant;
                    }
                case 1:
                    {
                        // The element class name is read and dropped; each element gets its type
                        // from its own marker, and the result is always a Persistable[].
                        in.readUTF();
                        int size = in.readInt();
                        Persistable[] objs = new Persistable[size];

                        // store reference to all known classes
                        int blockSize = 7;
                        int refId = 0;
                        // refs starts with min(size, 7) slots and grows 7 at a time. Example: 10
                        // distinct classes fill the first 7 slots, then the eighth grows the array
                        // to 14. For an empty array it starts empty and the loop never runs.
                        Class[] refs = new Class[Math.min(size, blockSize)];

                        // Read objects
                        for (int i = 0; i < objs.length; ++i) {
                            byte ref = in.readByte();
                            Class c;
                            // 0 means a class name follows, and that class gets the next slot. Any
                            // other byte n reuses refs[n - 1], which matches the writer's ids
                            // counted from 1.
                            if (ref == 0) {
                                String f = in.readUTF();
                                try {
                                    c = Class.forName(f);
                                } catch (ClassNotFoundException e) {
                                    throw new IOException(e.toString());
                                }
                                if (refId >= refs.length) {
                                    Class[] newRefs = new Class[refs.length + blockSize];
                                    System.arraycopy(refs, 0, newRefs, 0, refs.length);
                                    refs = newRefs;
                                }
                                refs[refId] = c;
                                ++refId;
                            } else
                                c = refs[(ref) - 1];

                            Persistable serializable;
                            try {
                                // A new instance is made for each element, even when its class
                                // repeats.
                                serializable = (Persistable) c.newInstance();
                                serializable.readState(in);
                            } catch (Exception e) {
                                throw new IOException(e.toString());
                            }
                            objs[i] = serializable;
                        }
                        return objs;
                    }
                case 2:
                    {
                        int length = in.readInt();
                        // The length comes from the stream; a negative value makes this allocation
                        // throw NegativeArraySizeException, which is rethrown like any other
                        // error.
                        Object[] obj = new Object[length];
                        for (int i = 0; i < obj.length; ++i)
                            obj[i] = readObject(in);
                        return obj;
                    }
                case 3:
                    return new Byte(in.readByte());
                case 4:
                    return new Short(in.readShort());
                case 5:
                    return new Integer(in.readInt());
                case 6:
                    return new Long(in.readLong());
                case 7:
                    return new Float(in.readFloat());
                case 8:
                    return new Double(in.readDouble());
                case 9:
                    return in.readUTF();
                case 10:
                    return new StringBuffer(in.readUTF());
                case 11:
                    return new Character(in.readChar());
                case 12:
                    return new Boolean(in.readBoolean());
                case 13:
                    return new Date(in.readLong());
                case 14:
                    {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date(in.readLong()));
                        return calendar;
                    }
                case 15:
                    return new Random();
                case 16:
                    {
                        int size = in.readInt();
                        Hashtable table = new Hashtable(size);
                        for (int i = 0; i < size; ++i)
                            table.put(readObject(in), readObject(in));
                        return table;
                    }
                case 17:
                case 18:
                    {
                        int size = in.readInt();
                        Vector vector;
                        if (type == 17) {
                            // Stack has only a no-argument constructor, so only the plain Vector
                            // is presized.
                            vector = new Stack();
                        } else
                            vector = new Vector(size);
                        for (int i = 0; i < size; ++i)
                            vector.addElement(readObject(in));
                        return vector;
                    }
                case 19:
                    {
                        byte ref = in.readByte();
                        if (ref == 0) {
                            int w = in.readInt();
                            int h = in.readInt();
                            int[] rgb = new int[w * h];
                            for (int i = 0; i < rgb.length; ++i)
                                rgb[i] = in.readInt();
                            // Passing true keeps the alpha byte of each pixel as getRGB wrote it.
                            Image image = Image.createRGBImage(rgb, w, h, true);
                            return image;
                        } else {
                            int length = in.readInt();
                            byte[] data = new byte[length];
                            in.readFully(data);
                            return Image.createImage(data, 0, data.length);
                        }
                    }
                case 20:
                    // Arguments are evaluated from left to right, so the three ints are read as
                    // face, style, size.
                    return Font.getFont(in.readInt(), in.readInt(), in.readInt());

                case 21:
                    {
                        int commandType = in.readInt();
                        int priority = in.readInt();
                        String label = in.readUTF();
                        return new MenuCommand(label, commandType, priority);
                    }
                case 22:
                    {
                        int length = in.readInt();
                        byte[] array = new byte[length];
                        in.readFully(array);
                        return array;
                    }
                case 23:
                    {
                        int length = in.readInt();
                        short[] array = new short[length];
                        for (int i = 0; i < length; ++i)
                            array[i] = in.readShort();
                        return array;
                    }
                case 24:
                    {
                        int length = in.readInt();
                        int[] array = new int[length];
                        for (int i = 0; i < length; ++i)
                            array[i] = in.readInt();
                        return array;
                    }
                case 25:
                    {
                        int length = in.readInt();
                        long[] array = new long[length];
                        for (int i = 0; i < length; ++i)
                            array[i] = in.readLong();
                        return array;
                    }
                case 26:
                    {
                        int length = in.readInt();
                        float[] array = new float[length];
                        for (int i = 0; i < length; ++i)
                            array[i] = in.readFloat();
                        return array;
                    }
                case 27:
                    {
                        int length = in.readInt();
                        double[] array = new double[length];
                        for (int i = 0; i < length; ++i)
                            array[i] = in.readDouble();
                        return array;
                    }
                case 28:
                    {
                        int length = in.readInt();
                        char[] array = new char[length];
                        for (int i = 0; i < length; ++i)
                            array[i] = in.readChar();
                        return array;
                    }
                case 29:
                    {
                        int length = in.readInt();
                        boolean[] array = new boolean[length];
                        for (int i = 0; i < length; ++i)
                            array[i] = in.readBoolean();
                        return array;
                    }
                case 30:
                    {
                        int length = in.readInt();
                        String[] array = new String[length];
                        for (int i = 0; i < length; ++i)
                            array[i] = in.readUTF();
                        return array;
                    }
            }
            // Reached only when no case returned, that is, when the tag lies outside 0 to 30.
            throw new IOException("Unknown type: " + type);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Rethrows any throwable without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, is thrown as it is.
        // Callers write throw rethrow(t) so the compiler sees that their method never falls
        // through.
        throw (T) thrown;
    }

}
