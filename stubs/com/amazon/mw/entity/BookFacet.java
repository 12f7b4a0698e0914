// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: what is
// known of a recognised book.
package com.amazon.mw.entity;

import java.util.List;

public class BookFacet {
    private final String title;
    private final List<Contributor> authors;
    private final String physicalAsin;
    private final String kindleAsin;

    public BookFacet(String title, List<Contributor> authors, String physicalAsin, String kindleAsin) {
        this.title = title;
        this.authors = authors;
        this.physicalAsin = physicalAsin;
        this.kindleAsin = kindleAsin;
    }

    public String getTitle() { return title; }
    public List<Contributor> getAuthors() { return authors; }
    public String getPhysicalAsin() { return physicalAsin; }
    public String getKindleAsin() { return kindleAsin; }
}
