// Stand-in for ExoPlayer 2.9's DefaultTrackSelector
// (com.google.android.exoplayer2.trackselection): the stand-in player has no tracks to choose.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
