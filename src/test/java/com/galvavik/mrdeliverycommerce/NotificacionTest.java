/*
 * Robolectric test of a push message arriving while the main screen is open. The messaging service
 * posts a notification on its channel and plays the ring chosen in preferences, and the
 * in-progress count refreshes. MediaPlayer is watched through two hooks: one records every data
 * source played, the other collects each player's shadow.
 */
package com.galvavik.mrdeliverycommerce;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.galvavik.mrdeliverycommerce.activity.MainActivity;
import com.galvavik.mrdeliverycommerce.notificacion.FirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificacionTest extends PruebaApp {

    /**
     * Builds the android.resource URI from the package name and raw id, in the form the test
     * expects to match the source handed to the player.
     */
    private static DataSource timbre(int raw) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
    }

    @Test
    public void pushNotificaSuenaYRefrescaLosPedidosEnCurso() {
        final List<DataSource> sonados = new ArrayList<>();
        // The host's part: Robolectric plays no media it was not told of.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> {
            sonados.add(fuente);
            // No preparation delay, and the same info is returned for every source.
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        // Filled by the create listener, one shadow per MediaPlayer made.
        final List<ShadowMediaPlayer> reproductores = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> reproductores.add(sombra));
        guardarSesion();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView pendientes = main.findViewById(R.id.tv_pendiente);
        esperar(() -> pendientes.getText().toString().equals("Pendientes (7)"));
        esperarRed();
        // After loading, the backend holds this device's token for shop 1.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), servidor.getToken(1));

        // One new order for shop 1, so the refresh the push triggers shows 8 pending instead of 7.
        servidor.nuevoPedido(1);
        Bundle datos = new Bundle();
        datos.putString("titulo", "Nuevo pedido");
        datos.putString("message", "Pedido # 12");
        datos.putString("url", "");
        FirebaseMessagingService servicio = Robolectric.setupService(FirebaseMessagingService.class);
        servicio.onMessageReceived(new RemoteMessage(datos));

        NotificationManager notificaciones = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notificacion = shadowOf(notificaciones).getAllNotifications().get(0);
        assertEquals("Nuevo pedido", notificacion.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pedido # 12", notificacion.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("miCanalNotificable", notificacion.getChannelId());
        // The default ring is the short one.
        assertEquals(timbre(R.raw.timbre_corto), sonados.get(sonados.size() - 1));
        esperar(() -> pendientes.getText().toString().equals("Pendientes (8)"));

        // Choosing the long ring changes the sound of the next message.
        main.findViewById(R.id.rb_timbre_largo).performClick();
        servicio.onMessageReceived(new RemoteMessage(datos));
        assertEquals(timbre(R.raw.timbre), sonados.get(sonados.size() - 1));
        // Each ring lasts 200 ms; its player is released once it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // One player per message, so two in all.
        assertEquals(2, reproductores.size());
        for (ShadowMediaPlayer reproductor : reproductores) {
            assertEquals(ShadowMediaPlayer.State.END, reproductor.getState());
        }
    }
}
