package com.galvavik.mrdeliverycommerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galvavik.mrdeliverycommerce.activity.MainActivity;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import servidor.ServidorBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start example (README): does the host's part and no more. It starts the backend stand-in on a
 * free loopback port, points the app at it, launches MainActivity (and whatever screen it opens)
 * under Robolectric and saves the screen as target/inicio.png. Asserts nothing; the plain test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EjemploInicio {

    @Test
    public void iniciar() throws Exception {
        // As on a device: Retrofit answers on the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        ServidorBackend servidor = ServidorBackend.iniciar(0);
        Preferencias preferencias = new Preferencias(RuntimeEnvironment.getApplication());
        preferencias.setBaseUrl(servidor.getBaseUrl());
        preferencias.setBaseArchivos("http://127.0.0.1:" + servidor.getPuerto());

        Activity pantalla = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent siguiente = shadowOf(pantalla).getNextStartedActivity();
        if (pantalla.isFinishing() && siguiente != null) {
            pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
        }
        PruebaApp.esperarRed();

        View decor = pantalla.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        servidor.detener();
    }
}
