// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: a
// recognised entity, carrying the facets it is given (e.g. by a test playing the host).
package com.amazon.mw.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public class DigitalEntity {
    private final Map<FacetType, Object> facets = new EnumMap<>(FacetType.class);

    public DigitalEntity withFacet(FacetType type, Object facet) {
        facets.put(type, facet);
        return this;
    }

    public Object getFacet(FacetType type) {
        return facets.get(type);
    }

    Set<FacetType> getFacetTypes() {
        return facets.keySet();
    }
}
