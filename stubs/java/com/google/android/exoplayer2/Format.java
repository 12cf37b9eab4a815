/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.Format: the description of a side-loaded subtitle track.
 */
package com.google.android.exoplayer2;

public final class Format {
    /**
     * Keeps only four of the real Format's many fields.
     */
    public final String id;
    public final String sampleMimeType;
    public final int selectionFlags;
    public final String language;

    private Format(String id, String sampleMimeType, int selectionFlags, String language) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.selectionFlags = selectionFlags;
        this.language = language;
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language) {
        return new Format(id, sampleMimeType, selectionFlags, language);
    }
}
