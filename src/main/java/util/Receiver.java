package util;

/** Takes one value. */
public interface Receiver {
    void accept(Object obj);
}
