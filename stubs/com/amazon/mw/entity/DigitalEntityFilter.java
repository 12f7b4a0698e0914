// Stand-in for the Fire phone SDK (com.amazon.mw.entity), which no registry here serves: which
// entities a plugin is shown for; the host asks matches(entity).
package com.amazon.mw.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class DigitalEntityFilter {
    private final Set<FacetType> anyOf = EnumSet.noneOf(FacetType.class);

    public void addAnyOfFacets(FacetType[] types) {
        anyOf.addAll(Arrays.asList(types));
    }

    /** True when the entity has at least one of the facets this filter names. */
    public boolean matches(DigitalEntity entity) {
        return !Collections.disjoint(anyOf, entity.getFacetTypes());
    }
}
