package com.ralrefen.openlauncher.viewutil;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.trueboxtv.launcher.ios16.free.R;

/**
 * Asks for a folder name right after a folder is made. The field starts with the folder's current
 * label; OK hands the text on, cancel keeps the label.
 */
public class FolderNameDialog {
    public interface OnNameEnteredListener {
        void onNameEntered(String name);
    }

    public static void show(Item folder, Home home, final OnNameEnteredListener listener) {
        final EditText input = new EditText(home);
        input.setSingleLine();
        input.setText(folder.getLabel());
        input.setSelectAllOnFocus(true);
        new AlertDialog.Builder(home)
                .setTitle(R.string.folder_name_dialog_title)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> listener.onNameEntered(input.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
