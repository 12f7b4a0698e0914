// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: what is
// known of a recognised album or track.
package com.amazon.mw.entity;

import java.util.List;

public class MusicFacet {
    private final String albumTitle;
    private final List<Contributor> contributors;
    private final String physicalAsin;
    private final String mp3AlbumAsin;
    private final String mp3TrackAsin;

    public MusicFacet(String albumTitle, List<Contributor> contributors, String physicalAsin,
                      String mp3AlbumAsin, String mp3TrackAsin) {
        this.albumTitle = albumTitle;
        this.contributors = contributors;
        this.physicalAsin = physicalAsin;
        this.mp3AlbumAsin = mp3AlbumAsin;
        this.mp3TrackAsin = mp3TrackAsin;
    }

    public String getAlbumTitle() { return albumTitle; }
    public List<Contributor> getContributors() { return contributors; }
    public String getPhysicalAsin() { return physicalAsin; }
    public String getMp3AlbumAsin() { return mp3AlbumAsin; }
    public String getMp3TrackAsin() { return mp3TrackAsin; }
}
