/**
 * Growable byte buffer: append stores a byte and widens the backing array in steps of ten, size
 * reports the bytes written, and toString decodes them with the platform default charset.
 */
public final class ByteBuilder {
    private byte[] data;
    private int capacity;
    private int length = 0;

    public ByteBuilder(int initialCapacity) {
        this.capacity = initialCapacity;
        this.data = new byte[capacity];
    }

    public ByteBuilder() {
        this(10);
    }

    public final void append(byte b) {
        while (true) {
            if ((length - capacity) < 0) {
                data[length] = b;
                length++;
                break;
            }
            // When the buffer is full it grows by ten slots and copies the old bytes, then the
            // loop runs again to store the byte; e.g. capacity 10 and length 10 give a new array
            // of 20.
            byte[] newArray = new byte[capacity + 10];
            System.arraycopy(data, 0, newArray, 0, capacity);
            data = newArray;
            capacity += 10;
        }
    }

    public final byte byteAt(int index) {
        return data[index];
    }

    public final int size() {
        return length;
    }

    public final String toString() {
        byte[] arr = new byte[length];
        System.arraycopy(data, 0, arr, 0, length);
        return new String(arr);
    }
}
