/*
 * A report attachment, built through a Builder whose chained setters collect the contents and the
 * filename.
 */
package reports;

/** A named file attached to a report. */
public final class ReportFile {
    public final byte[] contents;
    public final String filename;

    /**
     * Package-private, so callers outside reports have to go through Builder.
     */
    ReportFile(byte[] contents, String filename) {
        this.contents = contents;
        this.filename = filename;
    }

    public static final class Builder {
        private byte[] contents;
        private String filename;

        public Builder setContents(byte[] contents) {
            this.contents = contents;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        /**
         * A field that was never set is passed on as null.
         */
        public ReportFile build() {
            return new ReportFile(contents, filename);
        }
    }
}
