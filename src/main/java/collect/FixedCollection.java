package collect;

import java.util.Collection;

/** A collection that cannot be changed. */
public interface FixedCollection<E> extends Collection<E> {
}
