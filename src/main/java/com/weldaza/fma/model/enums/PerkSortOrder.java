/*
 * Lists perks from fewest to most points, so 100 comes before 250. Perks with equal points keep
 * their order under a stable sort such as List.sort.
 */
package com.weldaza.fma.model.enums;

import com.weldaza.fma.model.Perk;

import java.util.Comparator;

/** Orders in which perks are listed. */
public enum PerkSortOrder {
    POINT_ASC(Comparator.comparingInt(Perk::getPoints));

    private final Comparator<Perk> comparator;

    PerkSortOrder(Comparator<Perk> comparator) {
        this.comparator = comparator;
    }

    public Comparator<Perk> getComparator() { return comparator; }
}
