/*
 * Robolectric tests of the product menu tab and its adapter. They cover enabled products listed
 * under category headers, searching, disabling a product, switching to the disabled list, and when
 * the adapter's filter changes its rows.
 */
package com.galvavik.mrdeliverycommerce;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.galvavik.mrdeliverycommerce.activity.MainActivity;
import com.galvavik.mrdeliverycommerce.adapter.AdapterProductos;
import com.galvavik.mrdeliverycommerce.json.JSON_Productos;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuProductosTest extends PruebaApp {

    @Test
    public void listaBuscaYDaDeBajaUnProducto() {
        guardarSesion();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_menu).performClick();
        esperarRed();
        final RecyclerView lista = main.findViewById(R.id.rv_productos);
        esperar(() -> lista.getAdapter() instanceof AdapterProductos);
        final AdapterProductos habilitados = (AdapterProductos) lista.getAdapter();
        // Three category headers and their six enabled products.
        assertEquals(9, habilitados.getItemCount());

        Toolbar toolbar = main.findViewById(R.id.collapsing_toolbar);
        SearchView buscar = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // An uppercase query leaves 3 rows. Clearing it brings back all 9 on the same adapter
        // instance.
        buscar.setQuery("POLLO", false);
        esperar(() -> habilitados.getItemCount() == 3);
        buscar.setQuery("", false);
        esperar(() -> habilitados.getItemCount() == 9);

        esperar(() -> lista.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the first product, after the header at 0. Tapping it asks whether to
        // disable that product.
        lista.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dar de Baja", shadowOf(pregunta).getTitle().toString());
        pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> "Producto dado de baja".equals(ShadowToast.getTextOfLatestToast()));
        // Only one row goes, so its header stays and the count drops from 9 to 8.
        assertEquals(8, habilitados.getItemCount());

        // In this tab, tv_despachado switches to the disabled products, which arrive in a new
        // adapter.
        vista(main, R.id.tv_despachado).performClick();
        esperar(() -> lista.getAdapter() instanceof AdapterProductos && lista.getAdapter() != habilitados);
        // Pollo entero joins the two disabled products, each under its header.
        assertEquals(6, lista.getAdapter().getItemCount());
    }

    @Test
    public void busquedaDejaLasFilasAlHiloPrincipal() throws Exception {
        // Two hand-built rows, one header and one enabled product, given to an adapter with null
        // as its third argument.
        List<AdapterProductos.ProductoAbstact> filas = new ArrayList<>();
        filas.add(new AdapterProductos.ProductoCabecera("Pollos"));
        filas.add(new AdapterProductos.ProductoDetalle(new Gson().fromJson("{\"nombre\": \"Pollo entero\", \"habilitado\": 1}", JSON_Productos.Producto.class)));
        AdapterProductos adaptador = new AdapterProductos(filas, RuntimeEnvironment.getApplication(), null);
        // Running the filter's own work off the main thread must leave the adapter at 2 rows. Rows
        // change only when a result is published.
        filtrarEnSuHilo(adaptador.getFilter(), "papas");
        assertEquals(2, adaptador.getItemCount());
        // Through filter(), the result is published, and a query matching nothing leaves 0 rows,
        // header included.
        adaptador.getFilter().filter("papas");
        assertEquals(0, adaptador.getItemCount());
    }
}
