/*
 * Robolectric tests of the start-up path and of the main screen's settings. The first test walks a
 * fresh install from MainActivity, which hands off to Login when no session is stored, through
 * field validation and then a rejected and an accepted login, to a main screen that stays open.
 * The second test closes the shop for the day with a reason, picks the ring tone, checks that a
 * new screen shows both again, and logs out.
 */
package com.galvavik.mrdeliverycommerce;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.galvavik.mrdeliverycommerce.activity.Login;
import com.galvavik.mrdeliverycommerce.activity.MainActivity;
import com.galvavik.mrdeliverycommerce.fragment.FragmentPedidosEnCurso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InicioTest extends PruebaApp {

    @Test
    public void primerInicioPasaPorLoginHastaLaPantallaPrincipal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a saved session, MainActivity finishes and starts Login. That intent is reused
        // to build Login.
        Intent siguiente = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(main.isFinishing());

        final Login login = Robolectric.buildActivity(Login.class, siguiente).setup().get();
        EditText correo = login.findViewById(R.id.et_login_correo);
        EditText contrasena = login.findViewById(R.id.et_login_contrasena);
        // With both fields empty, the error lands on the email field.
        login.iniciarSesion(null);
        assertEquals("Ingresar Correo Valido...", correo.getError().toString());
        login.contactanos(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());

        // A wrong password shows a toast and leaves the stored login flag at 0.
        correo.setText("tienda@example.com");
        contrasena.setText("otra");
        login.iniciarSesion(null);
        esperar(() -> "Correo o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, (int) preferencias.getPantallaLogin());

        // The correct password starts MainActivity and stores the shop id, name and coordinates
        // from the answer.
        contrasena.setText("123456");
        login.iniciarSesion(null);
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, preferencias.getIdComercio());
        assertEquals("Pollos Don Pepe", preferencias.getnombreComercio());
        assertEquals(-17.3935, preferencias.getLat(), 1e-6);
        assertEquals(-66.1570, preferencias.getLng(), 1e-6);

        // With the session now stored, a new MainActivity stays open and holds the in-progress
        // orders fragment.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_contenedor) instanceof FragmentPedidosEnCurso);
    }

    @Test
    public void abiertoTimbreYCerrarSesion() throws Exception {
        guardarSesion();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Switch abierto = main.findViewById(R.id.sw_abierto);
        // The switch ends up on for an open shop, and the test waits for that before closing it.
        esperar(abierto::isChecked);

        // Turning the switch off asks for a reason in a dialog whose view is the text box.
        // Confirming closes the shop for the day.
        abierto.performClick();
        AlertDialog motivo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(motivo).getView()).setText("Inventario");
        motivo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> "Comercio cerrado por hoy".equals(ShadowToast.getTextOfLatestToast()));

        ((RadioButton) main.findViewById(R.id.rb_timbre_largo)).performClick();
        // The long ring is stored as sound value 2.
        assertEquals(2, preferencias.getSonido());

        // A new screen shows both choices again: the switch off after esperarRed, and the long
        // ring still selected.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperarRed();
        assertFalse(((Switch) main.findViewById(R.id.sw_abierto)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_timbre_largo)).isChecked());

        // Logging out resets the login flag to 0 and goes back to Login.
        main.findViewById(R.id.tv_cerrar_sesion).performClick();
        assertEquals(0, (int) preferencias.getPantallaLogin());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
