/*
 * Builds a platform AlertDialog from options collected in the nested Builder. The setters only
 * store values and return the builder. build() is the one place that turns those values into a
 * dialog, applies the icon, cancel and animation choices, and shows it. The wrapper it returns
 * holds the shown dialog in a package-visible field.
 */
package com.galvavik.mrdeliverycommerce.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvavik.mrdeliverycommerce.R;

/**
 * Diálogo de confirmación con título, mensaje, icono opcional y dos botones. Se arma con
 * RonaldAlertDialog.Builder sobre un android.app.AlertDialog; build() lo muestra de inmediato.
 * Cada botón ejecuta su listener (si lo hay) y luego cierra el diálogo.
 */
public class RonaldAlertDialog {

    /**
     * Set only through the private constructor, which build() calls.
     */
    AlertDialog alertDialog;

    private RonaldAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public static class Builder {
        Activity activity;
        String titulo, mensaje, textoPositivo, textoNegativo;
        Animacion animacion;
        /**
         * By default the dialog can be cancelled and the icon is visible. Since icono stays 0
         * until setIcon is called, a builder that never calls setIcon still shows no icon.
         */
        boolean cancelable = true;
        int icono;
        Icono visibilidad = Icono.Visible;
        RonaldAlertDialogListener listenerPositivo, listenerNegativo;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String titulo) {
            this.titulo = titulo;
            return this;
        }

        public Builder setMessage(String mensaje) {
            this.mensaje = mensaje;
            return this;
        }

        public Builder setPositiveBtnText(String textoPositivo) {
            this.textoPositivo = textoPositivo;
            return this;
        }

        public Builder setNegativeBtnText(String textoNegativo) {
            this.textoNegativo = textoNegativo;
            return this;
        }

        public Builder setAnimation(Animacion animacion) {
            this.animacion = animacion;
            return this;
        }

        /**
         * false impide cerrarlo con Atrás o tocando fuera; solo los botones lo cierran.
         */
        public Builder isCancellable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(int icono, Icono visibilidad) {
            this.icono = icono;
            this.visibilidad = visibilidad;
            return this;
        }

        public Builder OnPositiveClicked(RonaldAlertDialogListener listenerPositivo) {
            this.listenerPositivo = listenerPositivo;
            return this;
        }

        public Builder OnNegativeClicked(RonaldAlertDialogListener listenerNegativo) {
            this.listenerNegativo = listenerNegativo;
            return this;
        }

        /**
         * Crea el diálogo, lo muestra y lo devuelve. Los botones de AlertDialog ya cierran el
         * diálogo después de llamar a su listener.
         */
        public RonaldAlertDialog build() {
            // A title, message or button text that was never set is passed on as null.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(titulo)
                    .setMessage(mensaje)
                    .setPositiveButton(textoPositivo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a listener the button still closes the dialog; it just runs
                            // nothing first.
                            if (listenerPositivo != null) listenerPositivo.OnClick();
                        }
                    })
                    .setNegativeButton(textoNegativo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listenerNegativo != null) listenerNegativo.OnClick();
                        }
                    });
            // Both checks are needed: Icono.Gone hides an icon that was set, and icono 0 means
            // none was given.
            if (visibilidad != Icono.Gone && icono != 0) {
                builder.setIcon(icono);
            }

            AlertDialog dialog = builder.create();
            // Both setters take the same flag, so an outside touch follows the same rule as the
            // Back key.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // Only POP applies an animation. animacion is null when setAnimation was never called,
            // and then the default window animation stays. The style is set on the window, so the
            // window is checked first.
            if (animacion == Animacion.POP && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(R.style.AnimacionPop);
            }
            dialog.show();
            return new RonaldAlertDialog(dialog);
        }
    }
}
