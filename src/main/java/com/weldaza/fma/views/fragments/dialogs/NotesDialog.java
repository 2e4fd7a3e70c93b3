/*
 * Shows an editable text field prefilled with the notes given to newInstance or setNotes. OK hands
 * the field's current text to the listener; Cancel hands nothing.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Asks for the member's notes to a booking; the listener hears the text entered. */
public class NotesDialog extends DialogFragment {
    public interface NotesListener {
        void onNotesEntered(String notes);
    }

    private static final String ARG_TITLE = "title";
    private NotesListener listener;
    /**
     * Held on the instance rather than in the arguments. setNotes must be called before the dialog
     * is created for the text to appear in the field.
     */
    private String notes;

    public static NotesDialog newInstance(@StringRes int title, String notes, NotesListener listener) {
        NotesDialog dialog = new NotesDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        dialog.setArguments(args);
        dialog.notes = notes;
        dialog.listener = listener;
        return dialog;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        // A null notes value leaves the field empty.
        input.setText(notes);
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // The text is passed as typed, without trimming, and is empty when the member
                    // cleared the field.
                    if (listener != null) listener.onNotesEntered(input.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
