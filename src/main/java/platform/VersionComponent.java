package platform;

public final class VersionComponent {
    /** Reads a version string from a context. */
    public interface Extractor {
        String extract(Object context);
    }
}
