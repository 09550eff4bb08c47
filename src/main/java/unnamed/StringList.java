package unnamed;

/**
 * Growable list over an Object array that is kept packed from index 0, so callers may scan
 * elements up to the first null.
 */
public final class StringList {
    public Object[] elements;
    public int size;

    public StringList() {
        this(8);
    }

    public StringList(int capacity) {
        this.elements = new Object[capacity];
    }

    public final void add(Object value) {
        if (this.size == this.elements.length) {
            // Doubles plus 4, so even a zero capacity grows: 0 to 4, 8 to 20.
            Object[] grown = new Object[this.size * 2 + 4];
            System.arraycopy(this.elements, 0, grown, 0, this.size);
            this.elements = grown;
        }
        this.elements[this.size++] = value;
    }

    public final Object get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException();
        }
        return this.elements[index];
    }

    public final void removeAt(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException();
        }
        System.arraycopy(this.elements, index + 1, this.elements, index, this.size - index - 1);
        // Clears the freed last slot, so everything from size on is null.
        this.elements[--this.size] = null;
    }

    /**
     * Returns the index of the first element equal to value, or -1.
     */
    public final int indexOf(Object value) {
        for (int i = 0; i < this.size; ++i) {
            // Stored elements must not be null, because equals is called on each one.
            if (this.elements[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the elements into target, which must hold at least size entries, and returns it.
     */
    public final Object[] toArray(Object[] target) {
        // A target shorter than size makes arraycopy throw.
        System.arraycopy(this.elements, 0, target, 0, this.size);
        return target;
    }

    public final void clear() {
        for (int i = 0; i < this.size; ++i) {
            // Only used slots are cleared; the array keeps its capacity.
            this.elements[i] = null;
        }
        this.size = 0;
    }
}
