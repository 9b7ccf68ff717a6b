package collect;

import java.util.AbstractList;

/** A fixed list over an array it is given. */
public final class ArrayFixedList<E> extends AbstractList<E> implements FixedList<E> {
    public static final ArrayFixedList<Object> EMPTY = new ArrayFixedList<>(new Object[0]);

    private final E[] items;

    public ArrayFixedList(E[] items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
