package com.galvavik.mrdeliverycommerce.dialog;

/**
 * Acción que se ejecuta al pulsar uno de los botones de un RonaldAlertDialog.
 */
public interface RonaldAlertDialogListener {
    void OnClick();
}
