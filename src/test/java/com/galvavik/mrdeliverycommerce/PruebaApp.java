package com.galvavik.mrdeliverycommerce;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filter;

import com.galvavik.mrdeliverycommerce.activity.MainActivity;

import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import servidor.ServidorBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: one backend stand-in for the run, reseeded before each test and named as the
 * app's base URL, as the host does before the app starts.
 */
public abstract class PruebaApp {
    static {
        // The host's part: Retrofit answers on the main looper only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static ServidorBackend servidor;
    protected Preferencias preferencias;

    @Before
    public void prepararServidor() throws IOException {
        if (servidor == null) {
            servidor = ServidorBackend.iniciar(0);
        }
        servidor.reiniciar();
        preferencias = new Preferencias(RuntimeEnvironment.getApplication());
        preferencias.setBaseUrl(servidor.getBaseUrl());
        preferencias.setBaseArchivos("http://127.0.0.1:" + servidor.getPuerto());
    }

    /** The session that Login stores for the seeded user tienda@example.com. */
    protected void guardarSesion() {
        preferencias.setPantallaLogin(1);
        preferencias.setIdComercio(1);
        preferencias.setIdUsuarioComercio(1);
        preferencias.setNombreComercio("Pollos Don Pepe");
        preferencias.setMoneda("Bs.");
    }

    /** Runs the main looper until the condition holds; Retrofit answers on it. */
    protected static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 10000;
        while (true) {
            // Moves the clock one frame too, so that pending layouts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                fail("La condición no se cumplió a tiempo");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no request is running, then delivers their answers. */
    protected static void esperarRed() {
        esperar(() -> Cliente.okHttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What a Filter's own thread runs on a device, before the main thread publishes the result;
     * Robolectric runs filter() whole on the calling thread.
     */
    protected static void filtrarEnSuHilo(Filter filtro, String texto) throws Exception {
        Method filtrar = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtrar.setAccessible(true);
        filtrar.invoke(filtro, texto);
    }

    /** A view of the section on screen; the hidden sections hold views with the same ids. */
    protected static <T extends View> T vista(MainActivity main, int id) {
        for (Fragment seccion : main.getSupportFragmentManager().getFragments()) {
            if (seccion.isVisible()) {
                return seccion.getView().findViewById(id);
            }
        }
        return null;
    }
}
