// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor):
// the stand-in player reads no media, so there is nothing to extract.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
