// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: what is
// known of a recognised album or track.
package com.amazon.mw.entity;

import java.util.List;

public interface MusicFacet {
    String getAlbumTitle();
    List<Contributor> getContributors();
    String getPhysicalAsin();
    String getMp3AlbumAsin();
    String getMp3TrackAsin();
}
