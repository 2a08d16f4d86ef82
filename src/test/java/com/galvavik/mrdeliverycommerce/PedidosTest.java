/*
 * Robolectric tests of the order lists on MainActivity. They cover counting and filtering
 * in-progress orders, paging by scrolling to the bottom, the adapter's filter and paging rules on
 * their own, responses that arrive after the screen is gone, a shop with no orders, and recovery
 * from a stopped backend through the retry dialog. Tests that stop the shared backend restart it
 * in a finally block on the same port and put it back in servidor, whether or not the wait
 * succeeds.
 */
package com.galvavik.mrdeliverycommerce;

import android.app.Dialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvavik.mrdeliverycommerce.activity.DetallePedido;
import com.galvavik.mrdeliverycommerce.activity.MainActivity;
import com.galvavik.mrdeliverycommerce.adapter.AdapterPedidos;
import com.galvavik.mrdeliverycommerce.json.JSON_Pedidos;
import com.galvavik.mrdeliverycommerce.utilis.PasoDeParametros;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import servidor.ServidorBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PedidosTest extends PruebaApp {

    private MainActivity abrirPantallaPrincipal() {
        guardarSesion();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void enCursoCuentaFiltraYAbreElDetalle() {
        MainActivity main = abrirPantallaPrincipal();
        final TextView pendientes = main.findViewById(R.id.tv_pendiente);
        TextView despachados = main.findViewById(R.id.tv_despachado);
        final RecyclerView lista = main.findViewById(R.id.rv_pedidos);
        // The seeded data gives 7 pending and 3 dispatched, and the pending tab comes first with 7
        // rows.
        esperar(() -> pendientes.getText().toString().equals("Pendientes (7)"));
        assertEquals("Despachados (3)", despachados.getText().toString());
        assertEquals(7, lista.getAdapter().getItemCount());

        // Switching to dispatched leaves 3 rows, and the first card is order 30.
        despachados.performClick();
        esperar(() -> lista.getAdapter().getItemCount() == 3);
        esperar(() -> lista.findViewHolderForAdapterPosition(0) != null);
        // Tapping the card stores the order id and a false history flag in the statics, then
        // starts DetallePedido.
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_solicitud_elegir).performClick();
        assertEquals(DetallePedido.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, PasoDeParametros.ID_PEDIDO);
        assertFalse(PasoDeParametros.historico);
    }

    /** Orders loaded so far: the sum of both counts. */
    private static int cargados(TextView pendientes, TextView despachados) {
        // Strips everything but digits and prefixes a 0, so empty text counts as 0. For example,
        // "Pendientes (18)" becomes "018", which is 18.
        return Integer.parseInt("0" + pendientes.getText().toString().replaceAll("\\D", ""))
                + Integer.parseInt("0" + despachados.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void enCursoAgregaCadaPaginaAlBajarHastaLaUltima() {
        // Eleven new orders for shop 1 are added before the screen opens, so they are part of the
        // lists it loads.
        for (int i = 0; i < 11; i++) {
            servidor.nuevoPedido(1);
        }
        MainActivity main = abrirPantallaPrincipal();
        final TextView pendientes = main.findViewById(R.id.tv_pendiente);
        final TextView despachados = main.findViewById(R.id.tv_despachado);
        final NestedScrollView scroll = main.findViewById(R.id.ns_scroll);
        // The first page holds 10 orders, split between the two counts.
        esperar(() -> cargados(pendientes, despachados) == 10);
        // 12 seeded orders in progress and 11 new ones: pages of 10, 10 and 3.
        for (final int total : new int[]{20, 23}) {
            esperar(() -> {
                // The scroll sits inside the condition, so it is issued again on each check until
                // the count reaches total, not just once.
                scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
                return cargados(pendientes, despachados) == total;
            });
        }
        // Of the 23 orders, 18 are pending.
        assertEquals("Pendientes (18)", pendientes.getText().toString());
    }

    @Test
    public void filtroDejaLasFilasAlHiloPrincipalYSinTextoNoDuplicaLaPaginaSiguiente() throws Exception {
        // idestadopedido 3 marks a dispatched order. id is left at 0.
        JSON_Pedidos despachado = new Gson().fromJson("{\"idestadopedido\": 3}", JSON_Pedidos.class);
        AdapterPedidos adaptador = new AdapterPedidos(RuntimeEnvironment.getApplication(), false);
        adaptador.addALL(Collections.nCopies(10, despachado));
        // Work done on the filter's thread leaves the 10 rows in place. Only publishing through
        // filter() clears them for a query that matches none.
        filtrarEnSuHilo(adaptador.getFilter(), "1");
        assertEquals(10, adaptador.getItemCount());
        adaptador.getFilter().filter("1");
        assertEquals(0, adaptador.getItemCount());

        // After the filter is cleared, a second page of 10 is added once: 20 rows shown and 20 in
        // total, so neither count reaches 30.
        adaptador.getFilter().filter("");
        adaptador.addALL(Collections.nCopies(10, despachado));
        assertEquals(20, adaptador.getItemCount());
        assertEquals(20, adaptador.getItemCountTotal());
    }

    @Test
    public void respuestasTrasCerrarLaPantallaNoLaRompen() throws Exception {
        // The backend is stopped so its port is free for the silent socket.
        int puerto = servidor.getPuerto();
        servidor.detener();
        try {
            // Takes the requests and never answers: they fail once it closes, after the screen.
            try (ServerSocket mudo = new ServerSocket(puerto, 50, InetAddress.getLoopbackAddress())) {
                guardarSesion();
                ActivityController<MainActivity> pantalla = Robolectric.buildActivity(MainActivity.class).setup();
                pantalla.get().findViewById(R.id.tv_tab_historico).performClick();
                // The screen is paused, stopped and destroyed while its history requests still
                // wait.
                pantalla.pause().stop().destroy();
            }
            // Closing the socket fails the waiting calls. esperarRed then lets their callbacks run
            // against the destroyed screen, and the test passes if none of them throws.
            esperarRed();
        } finally {
            servidor = ServidorBackend.iniciar(puerto);
        }
    }

    @Test
    public void comercioSinPedidosMuestraElMensaje() {
        guardarSesion();
        // Shop 2 replaces the id that guardarSesion stored, and the backend has no orders for it.
        preferencias.setIdComercio(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperarRed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mensaje).getVisibility());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_pedidos)).getAdapter().getItemCount());
    }

    @Test
    public void sinServidorOfreceReintentarYLuegoCarga() throws Exception {
        int puerto = servidor.getPuerto();
        servidor.detener();
        MainActivity main;
        try {
            main = abrirPantallaPrincipal();
            // With the backend down, loading fails and a dialog holding bt_internet_aceptar
            // appears.
            esperar(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.bt_internet_aceptar) != null);
        } finally {
            servidor = ServidorBackend.iniciar(puerto);
        }
        Dialog reintentar = ShadowDialog.getLatestDialog();
        // Retrying after the restart loads the usual 7 pending.
        reintentar.findViewById(R.id.bt_internet_aceptar).performClick();
        final TextView pendientes = main.findViewById(R.id.tv_pendiente);
        esperar(() -> pendientes.getText().toString().equals("Pendientes (7)"));
    }

    @Test
    public void historicoCargaPaginaTrasPaginaAlBajarYReintentaLaQueFallo() throws Exception {
        MainActivity main = abrirPantallaPrincipal();
        main.findViewById(R.id.tv_tab_historico).performClick();
        esperarRed();
        final RecyclerView lista = vista(main, R.id.rv_pedidos);
        final NestedScrollView scroll = vista(main, R.id.ns_scroll);
        // The first history page has 10 rows.
        esperar(() -> lista.getAdapter().getItemCount() == 10);
        int puerto = servidor.getPuerto();
        servidor.detener();
        try {
            // Scrolling to the bottom asks for the second page, which fails while the backend is
            // stopped.
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
            esperar(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.bt_internet_aceptar) != null);
        } finally {
            servidor = ServidorBackend.iniciar(puerto);
        }
        // Retrying loads page two: 20 rows with 20 different order numbers, so the failed page is
        // neither lost nor replaced by a repeat of the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_internet_aceptar).performClick();
        esperar(() -> lista.getAdapter().getItemCount() == 20 && lista.findViewHolderForAdapterPosition(19) != null);
        Set<String> pedidos = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            pedidos.add(((TextView) lista.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_pedido_nroPedido)).getText().toString());
        }
        assertEquals(20, pedidos.size());
        // Further scrolling reaches 25 rows through a last page of 5, and waiting on the network
        // again must add nothing past it.
        esperar(() -> {
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
            return lista.getAdapter().getItemCount() == 25;
        });
        esperarRed();
        assertEquals(25, lista.getAdapter().getItemCount());
    }
}
