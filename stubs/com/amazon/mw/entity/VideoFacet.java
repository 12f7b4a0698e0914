// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: what is
// known of a recognised film or episode.
package com.amazon.mw.entity;

import java.util.List;

public interface VideoFacet {
    String getTitle();
    List<Contributor> getContributors();
    String getPhysicalAsin();
    String getAIVAsin();
    String getAIVEpisodeAsin();
}
