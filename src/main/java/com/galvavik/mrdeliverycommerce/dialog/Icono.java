package com.galvavik.mrdeliverycommerce.dialog;

/**
 * Indica si RonaldAlertDialog muestra el icono recibido en setIcon.
 */
public enum Icono {
    Visible,
    Gone
}
