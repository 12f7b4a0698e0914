// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: what is
// known of a recognised product.
package com.amazon.mw.entity;

public class ProductDetailsFacet {
    private final String title;
    private final String brand;
    private final String asin;

    public ProductDetailsFacet(String title, String brand, String asin) {
        this.title = title;
        this.brand = brand;
        this.asin = asin;
    }

    public String getTitle() { return title; }
    public String getBrand() { return brand; }
    public String getAsin() { return asin; }
}
