package com.weldaza.fma.views.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import settings.CachedSettings;

/** The choices of the country, state and studio spinners, built from the studio's locations. */
public final class SelectionItems {
    private SelectionItems() {
    }

    /** One choice per country, each opening its states, each opening its locations (by name). */
    public static List<SelectionItem> create(List<CachedSettings> locations) {
        Map<String, Map<String, List<SelectionItem>>> countries = new TreeMap<>();
        for (CachedSettings location : locations) {
            countries.computeIfAbsent(location.getCountry(), c -> new TreeMap<>())
                    .computeIfAbsent(location.getState(), s -> new ArrayList<>())
                    .add(new SelectionItem(location.getName(), location, null));
        }
        List<SelectionItem> items = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<SelectionItem>>> country : countries.entrySet()) {
            List<SelectionItem> states = new ArrayList<>();
            for (Map.Entry<String, List<SelectionItem>> state : country.getValue().entrySet()) {
                state.getValue().sort((a, b) -> a.getName().compareTo(b.getName()));
                states.add(new SelectionItem(state.getKey(), null, state.getValue()));
            }
            items.add(new SelectionItem(country.getKey(), null, states));
        }
        return items;
    }
}
