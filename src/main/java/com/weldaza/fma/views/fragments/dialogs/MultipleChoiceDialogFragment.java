/*
 * Shows a titled list dialog where the user checks one or several named items and confirms them
 * with an apply button. newInstance packs the title, items, preselected items and choice mode into
 * the fragment arguments and keeps the listener in a field. onCreateDialog reads the arguments
 * back, builds the row adapter, checks the preselected rows and wires the select-all checkbox. Row
 * clicks and the select-all controls only change the ListView's checked positions. onApplyClicked
 * reads those positions through getCheckedItems and hands the matching items to the listener. The
 * listener is not part of the arguments, so a fragment the system recreates has a null listener.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.views.layouts.CheckableRelativeLayout;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialog.AlertDialogBuilder;

/**
 * General purpose DialogFragment which has a title, multiple choice list, ok and cancel buttons.
 * This dialog can be reused and customized for different action requirements.
 */
@Instrumented
public class MultipleChoiceDialogFragment extends DialogFragment implements TraceFieldInterface {

    /**
     * Defines a named item for the multiple choice dialog
     */
    public interface NamedItem {

        /**
         * Rows render this text as HTML, so tags in a name are interpreted rather than shown
         * literally.
         */
        String getName();
    }

    public interface SelectionListener<T> {

        /**
         * Receives the checked items in list order, and only when at least one item is checked on
         * apply.
         */
        void onSelectionConfirmed(List<T> selectedItems);
    }

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_ITEMS = "key_items";
    private static final String KEY_SELECTED_ITEMS = "key_selected_items";

    /**
     * Determines whether this list is a single choice or multiple choice.
     */
    private static final String KEY_CHOICE_MODE = "key_choice_mode";

    /**
     * Reflects whether every row is checked; the row handlers and onSelectAllClicked keep it in
     * step with the list.
     */
    private CheckBox selectAllBox;
    private ListView listView;

    /**
     * Backs the adapter; after a successful apply it is replaced by the checked subset.
     */
    private ArrayList<NamedItem> items;
    /**
     * Items to pre-check; when none are passed it becomes a copy of all items, so every row starts
     * checked.
     */
    private ArrayList<NamedItem> selectedItems;
    private ArrayAdapter<NamedItem> adapter;
    private SelectionListener<NamedItem> listener;
    /**
     * A ListView choice mode constant; CHOICE_MODE_SINGLE hides select-all and switches rows to
     * radio behaviour, and any other value is treated as multiple choice.
     */
    private int choiceMode;

    /**
     * Determines whether outside taps and the back key will cancel the dialog.
     */
    private boolean cancelable = false;

    /**
     * Both lists are cast to Serializable for the Bundle, so list types that are not Serializable
     * throw ClassCastException here.
     */
    public static MultipleChoiceDialogFragment newInstance(String title, List<? extends
            NamedItem> items, List<? extends NamedItem> selected, int choiceMode,
            SelectionListener listener) {

        MultipleChoiceDialogFragment dialog = new MultipleChoiceDialogFragment();
        dialog.listener = listener;

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putSerializable(KEY_ITEMS, (Serializable) items);
        args.putSerializable(KEY_SELECTED_ITEMS, (Serializable) selected);
        args.putInt(KEY_CHOICE_MODE, choiceMode);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Must be called before the dialog is built, because onCreateDialog reads the flag into the
     * builder only once.
     */
    public void setCancelableFlag(boolean cancelable) {

        this.cancelable = cancelable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_Rounded);

        String title = "";
        Bundle args = getArguments();
        if (args != null) {
            // The items are copied into a fresh ArrayList, so the adapter never holds the list
            // object returned by the Bundle.
            List<NamedItem> itemList = (List<NamedItem>) args.getSerializable(KEY_ITEMS);
            items = new ArrayList<>();
            if (itemList != null) {
                items.addAll(itemList);
            }

            List<NamedItem> selectedList = (List<NamedItem>) args.getSerializable(KEY_SELECTED_ITEMS);
            if (selectedList != null) {
                selectedItems = new ArrayList<>(selectedList);
            }

            choiceMode = args.getInt(KEY_CHOICE_MODE);

            if (items == null) {
                throw new IllegalArgumentException("A list must be provided");
            } else if (selectedList == null || selectedList.size() == 0) {

                // With no preselection every item starts selected, which in multiple mode also
                // makes the select-all box start checked.
                selectedItems = new ArrayList<>(items);
                Collections.copy(selectedItems, items);
            }

            title = args.getString(KEY_TITLE);
        }

        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.apply, this::onApplyClicked);
        builder.setNegativeButton(R.string.cancel_button, this::onCancelClicked);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_multiple_choice_list, (ViewGroup) getView()
                , false);

        selectAllBox = (CheckBox) view.findViewById(R.id.allStaffCheckbox);
        listView = (ListView) view.findViewById(R.id.staffListView);
        final View topDiv = view.findViewById(R.id.topDiv);

        // Each row is inflated from a custom layout whose root must be a CheckableRelativeLayout,
        // because the click handlers and setRadio cast to it.
        adapter = new ArrayAdapter<NamedItem>(requireActivity(), android.R.layout
                .simple_list_item_multiple_choice, items) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout
                                    .view_select_multiple_list_item, parent,
                            false);
                }

                final NamedItem item = getItem(position);
                if (item != null) {
                    TextView tv = (TextView) convertView.findViewById(R.id
                            .checkbox_text);
                    tv.setText(Html.fromHtml(item.getName()));
                }

                // The listener and position tag are set again on every bind because recycled rows
                // still carry those of their previous position.
                convertView.setOnClickListener(this::toggleItemChecked);
                convertView.setTag(position);

                // In single mode the toggle listener is replaced, so a tap can check a row but
                // never uncheck it.
                if (choiceMode == ListView.CHOICE_MODE_SINGLE) {

                    ((CheckableRelativeLayout) convertView).setRadio();
                    int selectedItemValue = listView.getSelectedItemPosition();
                    convertView.setOnClickListener(v -> keepRadioChecked(selectedItemValue, v));
                }

                return convertView;
            }

            /**
             * handler for the item click
             */
            private void toggleItemChecked(View view) {

                // Unchecking any row clears select-all; checking the last unchecked row sets it,
                // e.g. with 4 items, checking the fourth gives a checked count of 4, equal to
                // getCount().
                CheckableRelativeLayout checkableRelativeLayout =
                        (CheckableRelativeLayout) view;

                if (checkableRelativeLayout.isChecked()) {
                    listView.setItemChecked((int) view.getTag(), false);

                    selectAllBox.setChecked(false);

                } else {

                    listView.setItemChecked((int) view.getTag(), true);

                    if (listView.getCheckedItemCount() == adapter.getCount()) {
                        selectAllBox.setChecked(true);
                    }
                }
            }

            private void keepRadioChecked(int selectedItemValue, View v) {

                // In single choice mode the ListView unchecks the previously checked row itself
                // when setItemChecked checks another one.
                int currTag = (int) v.getTag();
                if (currTag != selectedItemValue) {
                    listView.setItemChecked((int) v.getTag(), true);
                }
            }
        };

        listView.setAdapter(adapter);
        listView.setChoiceMode(choiceMode);

        if (choiceMode == ListView.CHOICE_MODE_SINGLE) {

            selectAllBox.setVisibility(View.GONE);
            topDiv.setVisibility(View.GONE);

            // Check the first selection
            for (int i = 0; i < adapter.getCount(); i++) {
                // Only rows equal to the first selected item are checked, so with the all-items
                // default the first item starts checked.
                if (items.get(i).equals(selectedItems.get(0))) {
                    listView.setItemChecked(i, true);
                }
            }

        } else {

            // Check all selections
            for (int i = 0; i < adapter.getCount(); i++) {
                // Matching uses equals, so item types need a value-based equals for preselection
                // to survive the serialization round trip.
                for (int j = 0; j < selectedItems.size(); j++) {
                    if (items.get(i).equals(selectedItems.get(j))) {
                        listView.setItemChecked(i, true);
                    }
                }
            }

            // Check selectAll if all selections are checked
            if (selectedItems.size() == items.size()) {
                selectAllBox.setChecked(true);
            }
        }

        final View.OnClickListener selectAllClickListener = this::onSelectAllClicked;

        // Tapping the surrounding row flips the checkbox first and then runs the checkbox's own
        // handler, so both paths act on the new state.
        view.findViewById(R.id.allStaffLayout).setOnClickListener(v -> onSelectAllLayoutClicked(selectAllClickListener, v));
        selectAllBox.setOnClickListener(selectAllClickListener);

        builder.setView(view);

        return builder.create();
    }

    private void onSelectAllClicked(View v) {

        // When its click listener runs, the checkbox has already toggled, so its current state is
        // the state applied to every row.
        boolean isChecked = selectAllBox.isChecked();

        if (isChecked) {
            for (int i = 0; i < adapter.getCount(); i++) {
                listView.setItemChecked(i, true);
            }
        } else {
            for (int i = 0; i < adapter.getCount(); i++) {
                listView.setItemChecked(i, false);
            }
        }
    }

    private void onSelectAllLayoutClicked(View.OnClickListener selectAllClickListener, View view) {

        selectAllBox.setChecked(!selectAllBox.isChecked());
        selectAllClickListener.onClick(view);
    }

    private void onApplyClicked(DialogInterface dialog, int id) {

        // Has three outcomes: with something checked it reports and dismisses, with an empty list
        // it just dismisses, and otherwise it shows a toast and leaves the dialog open.
        if (getCheckedItems().size() > 0) {
            // The checked subset replaces items and is the exact list the listener receives.
            items = getCheckedItems();
            if (listener != null) {
                listener.onSelectionConfirmed(items);
            }
            this.dismiss();

        } else if (items == null || items.isEmpty()) {
            this.dismiss();
        } else {

            Toast mToast;
            // The toast wording depends on the mode; every mode other than multiple uses the
            // single-item message.
            if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                mToast = Toast.makeText(requireActivity().getApplicationContext(), R.string.please_select_item, Toast.LENGTH_SHORT);
            } else {
                mToast = Toast.makeText(requireActivity().getApplicationContext(), R.string.please_select_item_single, Toast.LENGTH_SHORT);
            }

            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    private void onCancelClicked(DialogInterface dialog, int id) {

        this.dismiss();
    }

    /**
     * Walks every adapter position and keeps the ones the ListView reports as checked, preserving
     * list order; positions missing from the array count as unchecked.
     */
    private ArrayList<NamedItem> getCheckedItems() {

        ArrayList<NamedItem> temp = new ArrayList<>();
        SparseBooleanArray checkeds = listView.getCheckedItemPositions();
        for (int x = 0; x < adapter.getCount(); x++) {
            if (checkeds.get(x, false)) {
                temp.add(adapter.getItem(x));
            }
        }
        return temp;
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    // Required by TraceFieldInterface (the New Relic plugin adds it at build time); no trace is kept.
    @Override
    public void _nr_setTrace(Trace trace) {
    }
}
