package collect;

import java.util.List;

/** A list that cannot be changed. */
public interface FixedList<E> extends List<E>, FixedCollection<E> {
}
