// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: an author,
// artist or actor named on a facet.
package com.amazon.mw.entity;

public class Contributor {
    private final String name;

    public Contributor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
