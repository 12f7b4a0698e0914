/*
 * Plugin offered only for entities carrying a book, music, product or video facet. For each such
 * entity it supplies a TroveEntityUI, which builds the label and launches the search. Errors
 * reported by the plugin host are only logged.
 */
package com.talvafen.trovedroid.firefly;

import com.amazon.mw.entity.DigitalEntity;
import com.amazon.mw.entity.DigitalEntityFilter;
import com.amazon.mw.entity.FacetType;
import com.amazon.mw.plugin.DigitalEntityUI;
import com.amazon.mw.plugin.PluginError;
import com.amazon.mw.plugin.SimplePlugin;
import com.talvafen.trovedroid.R;

import timber.log.Timber;

public class FireflyPlugin extends SimplePlugin {

    public DigitalEntityFilter getDigitalEntityFilter() {
        DigitalEntityFilter filter = new DigitalEntityFilter();

        // This plugin will only be shown for entities with the following facets
        // BOOK, MUSIC, PRODUCT, VIDEO
        filter.addAnyOfFacets(new FacetType[] {
                FacetType.BOOK,
                FacetType.MUSIC,
                FacetType.PRODUCT,
                FacetType.VIDEO });

        return filter;
    }

    @Override
    public DigitalEntityUI createDigitalEntityUI(DigitalEntity digitalEntity) {
        // A new UI object is created per entity, and each one builds and injects its own object
        // graph in its constructor.
        return new TroveEntityUI(digitalEntity);
    }

    @Override
    public void onError(PluginError error) {
        Timber.e("Error: " + error.getMessage());
    }

    @Override
    public String getPluginDescription() {
        return getContext().getString(R.string.firefly_plugin_description);
    }
}
