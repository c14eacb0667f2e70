package buffer;

import java.util.ArrayList;

/**
 * The latest sensor readings, oldest first. Once the capacity is reached, each new reading drops
 * the oldest one, so a long capture keeps only its last moments.
 */
public class SensorBuffer<T> extends ArrayList<T> {
    private final int capacity;

    public SensorBuffer(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    public SensorBuffer(SensorBuffer<T> source) {
        super(source);
        this.capacity = source.capacity;
    }

    @Override
    public boolean add(T reading) {
        if (size() >= capacity) {
            remove(0);
        }
        return super.add(reading);
    }
}
