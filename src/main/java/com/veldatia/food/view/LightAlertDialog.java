/*
 * The static create methods build the dialog in a light Material alert theme and set either a
 * message or a title and a message, from resource ids or from text. The button setters return the
 * dialog, so calls can be chained before show.
 */
package com.veldatia.food.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A light alert dialog with chainable buttons. A button closes the dialog and then calls its
 * listener, if it has one.
 */
public class LightAlertDialog extends AlertDialog {

    protected LightAlertDialog(Context context) {
        // The theme is fixed here, so every factory method gives the same light alert style.
        super(context, android.R.style.Theme_Material_Light_Dialog_Alert);
    }

    public static LightAlertDialog create(Context context, int messageId) {
        LightAlertDialog dialog = new LightAlertDialog(context);
        dialog.setMessage(context.getString(messageId));
        return dialog;
    }

    public static LightAlertDialog create(Context context, int titleId, int messageId) {
        return create(context, context.getString(titleId), context.getString(messageId));
    }

    public static LightAlertDialog create(Context context, CharSequence title, CharSequence message) {
        LightAlertDialog dialog = new LightAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    public LightAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // setButton replaces any button already set in this slot, and the text is resolved through
        // the dialog's own context.
        setButton(BUTTON_POSITIVE, getContext().getString(textId), listener);
        return this;
    }

    public LightAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(textId), listener);
        return this;
    }
}
