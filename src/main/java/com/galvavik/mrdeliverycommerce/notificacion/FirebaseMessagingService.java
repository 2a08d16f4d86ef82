package com.galvavik.mrdeliverycommerce.notificacion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.NotificationCompat;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.activity.MainActivity;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * Servicio que crea la notificación
 * y la prepara una vez reciba el mensage
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    Preferencias preferencias;
    String channelId = "miCanalNotificable";
    NotificationCompat.Builder mBuilder;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Built before mostrarNotificacion, which reads the sound choice and the commerce user id
        // from it.
        preferencias = new Preferencias(this);
        try {
            mostrarNotificacion(remoteMessage.getData().get("titulo"), remoteMessage.getData().get("message"), remoteMessage.getData().get("url"));

        } catch (IOException e) {
            System.out.println("se tira firebase f");
            e.printStackTrace();
        }

    }

    /**
     * Posts one notification, plays a sound, raises the media volume and writes a new key to the
     * database. url must be non-null.
     */
    private void mostrarNotificacion(String titulo, String message, String url) throws IOException {

        getApplicationContext();
        //Obteniendo el administrador de Notificaciones
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //creamos un nuevo builder para la notificación, registramos sonido y canal
        //si el dispositivo tiene una versión SDK >= 26 se crea un canal para la notificación
        mBuilder = new NotificationCompat.Builder(this, null);

        //creando el intent para la actividad
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //para no abrir una actividad dos veces
        //creando el pending intent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //creamos el objeto para dar estilo a la notificacion
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        //rellenamos el estilo con el mensaje
        bigText.bigText(message);

        // From API 26 a notification needs a channel. Recreating an existing channel id does not
        // change its importance, so importance edits only reach fresh installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, titulo, importance);
            mChannel.setDescription(titulo);
            mChannel.enableLights(true);
            mChannel.setVibrationPattern(new long[]{1000, 500, 1000});
            notificationManager.createNotificationChannel(mChannel);

            // This replaces the builder made without a channel. Anything set on the earlier one
            // would be lost, so all styling comes after this step.
            mBuilder = new NotificationCompat.Builder(this, channelId);
        }

        // Volume changes are best effort. Any failure is swallowed so the notification still
        // posts.
        try {
            AudioManager audioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } catch (Exception ex) {}


        // A sound preference of 1 picks timbre_corto, and any other value picks timbre.
        MediaPlayer mediaPlayer = MediaPlayer.create(this,
                (preferencias.getSonido() == 1) ? R.raw.timbre_corto : R.raw.timbre);
        // The player is released once the ring ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

            mBuilder.setContentTitle(titulo) //titulo de la notificación
                    .setSmallIcon(R.drawable.ic_notificacion) //icono de la notificación
                    .setLights(Color.BLUE, 1, 0) //configurando luces
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(bigText) //con el estilo ya generado
                    .setColor(0xff6500)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setVibrate(new long[]{1000, 500, 1000})
                    .setContentText(message);

        System.out.println("firebase :" + url);
        // The id is random in 0..999, so two messages can share an id, and notify with a matching
        // id replaces the earlier notification.
        int id = new Random().nextInt(1000);
        // The id is passed in, but the database write uses only the commerce user id.
        actualizarPedidoEnCurso(id);

        // An empty url takes the plain-text branch, and any other value tries to fetch a picture.
        if (url.length() > 0) {
            //creamos el objeto para crear estilos
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(mBuilder);
            Bitmap bitmap = null;
            // Blocking network fetch on the messaging thread. The stream is closed after decoding,
            // and on IOException the bitmap stays null.
            try (InputStream imagen = new URL(url).openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(imagen);
            } catch (IOException e) {
                System.out.println(e);
            }

            // Building the style from mBuilder makes the picture style replace the big-text style
            // set earlier.
            bigPictureStyle.bigPicture(bitmap).bigLargeIcon(bitmap).setBigContentTitle(titulo).setSummaryText(message).build();
            //registrando el builder en el administrador de notificaciones
            notificationManager.notify(new Random().nextInt(1000), mBuilder.build());
            System.out.println("firebase : edto");
        } else {

            //creando el intent para la actividad
            Intent intentUrl = new Intent(this, MainActivity.class);
            intentUrl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //para no abrir una actividad dos veces
            //creando el pending intent
            PendingIntent pending = PendingIntent.getActivity(this, 0, intentUrl, PendingIntent.FLAG_UPDATE_CURRENT);

            //registrando el builder en el administrador de notificaciones
            mBuilder.setContentIntent(pending);
            // This branch reuses the random id drawn above, unlike the picture branch.
            notificationManager.notify(id, mBuilder.build());

        }

    }


    /**
     * Reads a bitmap from a content Uri and closes the descriptor after decoding. Throws
     * IOException if the Uri cannot be opened.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }


    /**
     * Writes a new key under comercios/<idUsuarioComercio>. The value differs on every message, so
     * listeners on that node always see a change.
     */
    private void actualizarPedidoEnCurso(int id) {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("comercios");
        // push().getKey() is generated locally and is unique, and nothing is written at the push
        // path itself.
        String id_database = myRef.push().getKey();

        myRef.child("" + preferencias.getIdUsuarioComercio()).setValue(id_database);

    }

}
