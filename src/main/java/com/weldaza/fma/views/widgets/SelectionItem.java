package com.weldaza.fma.views.widgets;

import java.util.List;

/** One choice of a {@link SmartSpinner}: its label, the value it stands for, and the choices it opens in the next spinner. */
public class SelectionItem {
    private final String name;
    private final Object data;
    private final List<SelectionItem> selectionItems;

    public SelectionItem(String name, Object data, List<SelectionItem> selectionItems) {
        this.name = name;
        this.data = data;
        this.selectionItems = selectionItems;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public List<SelectionItem> getSelectionItems() {
        return selectionItems;
    }

    /** The label the spinner's adapter shows. */
    @Override
    public String toString() {
        return name;
    }
}
