// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: the kinds
// of facet an entity can have.
package com.amazon.mw.entity;

public enum FacetType {
    BOOK, MUSIC, PRODUCT, VIDEO
}
