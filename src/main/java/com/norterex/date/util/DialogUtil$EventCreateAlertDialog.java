/*
 * Dialog fragment showing a fixed alert layout whose OK button closes it through an
 * EventDialogDismissListener that holds this fragment. The layout is inflated without a parent and
 * handed to an AlertDialog builder, which supplies the dialog frame around it.
 */
package com.norterex.date.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norterex.date.R;

public class DialogUtil$EventCreateAlertDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root element's layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.dialog_event_create_alert, null);
        Button button = (Button) view.findViewById(R.id.ok);
        button.setOnClickListener(new EventDialogDismissListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
