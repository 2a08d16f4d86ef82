package com.galvavik.mrdeliverycommerce.dialog;

/**
 * Animaciones de entrada y salida disponibles para RonaldAlertDialog. POP usa el estilo
 * R.style.AnimacionPop.
 */
public enum Animacion {
    POP
}
