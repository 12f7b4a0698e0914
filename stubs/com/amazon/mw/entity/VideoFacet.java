// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: what is
// known of a recognised film or episode.
package com.amazon.mw.entity;

import java.util.List;

public class VideoFacet {
    private final String title;
    private final List<Contributor> contributors;
    private final String physicalAsin;
    private final String aivAsin;
    private final String aivEpisodeAsin;

    public VideoFacet(String title, List<Contributor> contributors, String physicalAsin,
                      String aivAsin, String aivEpisodeAsin) {
        this.title = title;
        this.contributors = contributors;
        this.physicalAsin = physicalAsin;
        this.aivAsin = aivAsin;
        this.aivEpisodeAsin = aivEpisodeAsin;
    }

    public String getTitle() { return title; }
    public List<Contributor> getContributors() { return contributors; }
    public String getPhysicalAsin() { return physicalAsin; }
    public String getAIVAsin() { return aivAsin; }
    public String getAIVEpisodeAsin() { return aivEpisodeAsin; }
}
