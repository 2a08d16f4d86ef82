package com.galvavik.mrdeliverycommerce;

import android.app.Dialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvavik.mrdeliverycommerce.activity.DetallePedido;
import com.galvavik.mrdeliverycommerce.activity.MainActivity;
import com.galvavik.mrdeliverycommerce.utilis.PasoDeParametros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        esperar(() -> pendientes.getText().toString().equals("Pendientes (7)"));
        assertEquals("Despachados (3)", despachados.getText().toString());
        assertEquals(7, lista.getAdapter().getItemCount());

        despachados.performClick();
        esperar(() -> lista.getAdapter().getItemCount() == 3);
        esperar(() -> lista.findViewHolderForAdapterPosition(0) != null);
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_solicitud_elegir).performClick();
        assertEquals(DetallePedido.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, PasoDeParametros.ID_PEDIDO);
        assertFalse(PasoDeParametros.historico);
    }

    @Test
    public void comercioSinPedidosMuestraElMensaje() {
        guardarSesion();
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
            esperar(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.bt_internet_aceptar) != null);
        } finally {
            servidor = ServidorBackend.iniciar(puerto);
        }
        Dialog reintentar = ShadowDialog.getLatestDialog();
        reintentar.findViewById(R.id.bt_internet_aceptar).performClick();
        final TextView pendientes = main.findViewById(R.id.tv_pendiente);
        esperar(() -> pendientes.getText().toString().equals("Pendientes (7)"));
    }

    @Test
    public void historicoCargaPaginaTrasPaginaAlBajar() {
        MainActivity main = abrirPantallaPrincipal();
        main.findViewById(R.id.tv_tab_historico).performClick();
        esperarRed();
        final RecyclerView lista = vista(main, R.id.rv_pedidos);
        final NestedScrollView scroll = vista(main, R.id.ns_scroll);
        esperar(() -> lista.getAdapter().getItemCount() == 10);
        for (final int total : new int[]{20, 25}) {
            esperar(() -> {
                scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
                return lista.getAdapter().getItemCount() == total;
            });
        }
        esperarRed();
        assertEquals(25, lista.getAdapter().getItemCount());
    }
}
