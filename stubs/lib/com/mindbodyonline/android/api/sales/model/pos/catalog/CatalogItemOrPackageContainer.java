/* Stand-in for the maker's unpublished sales API models: one entry of a catalog feed, an item or a package. */
package com.mindbodyonline.android.api.sales.model.pos.catalog;

import com.google.gson.annotations.SerializedName;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;

public class CatalogItemOrPackageContainer {
    private CatalogItem item;
    @SerializedName("package")
    private CatalogPackage catalogPackage;

    public CatalogItem getItem() {
        return item;
    }

    public CatalogPackage getPackage() {
        return catalogPackage;
    }
}
