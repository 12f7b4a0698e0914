// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: what is
// known of a recognised product.
package com.amazon.mw.entity;

public interface ProductDetailsFacet {
    String getTitle();
    String getBrand();
    String getAsin();
}
