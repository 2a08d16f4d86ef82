/*
 * Shows the history of finished orders for the commerce saved in preferences, loading them page by
 * page from a Retrofit service into one AdapterPedidos. onCreateView prepares the views through
 * iniciar and asks for page 1 directly. After that, a scroll listener asks for the next page when
 * the user scrolls down to the bottom. The cargar flag keeps to one request at a time: it is
 * cleared before each scroll request and set again only when a page with orders arrives. A network
 * failure opens a full-screen dialog whose buttons retry the same page.
 */
package com.galvavik.mrdeliverycommerce.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.adapter.AdapterPedidos;
import com.galvavik.mrdeliverycommerce.json.JSON_Pedidos;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercioPaginacion;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPedidosHistorico extends Fragment implements View.OnClickListener  {

    //todo -----------------------------llamados------------------------------------------------------
    AdapterPedidos adapterPedidos;
    Preferencias preferencias;

    //todo -----------------------------Vistas------------------------------------------------------
    RecyclerView rv_pedidos;
    NestedScrollView nestedScrollView;

    //todo -----------------------------variables------------------------------------------------------
    boolean cargar;
    /**
     * Last page number asked for by scrolling. It starts at 1 because onCreateView loads page 1
     * without going through the scroll listener, so the first scroll request is page 2.
     */
    int paginacion;
    ProgressBar simpleProgressBar;
    TextView titulo,tv_mensaje;
    LinearLayout ll_mensaje;

    public FragmentPedidosHistorico() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pedidos, container, false);

        iniciar(v);
        cargarLista(1);
        return v;
    }

    public void iniciar(View v){
        // Both values are reset whenever the view is built again, so paging starts over from the
        // first page.
        cargar=true;
        paginacion=1;
        preferencias=new Preferencias(getActivity());

        adapterPedidos=new AdapterPedidos(getActivity(),true);
        simpleProgressBar =(ProgressBar)v. findViewById(R.id.simpleProgressBar);

        nestedScrollView=v.findViewById(R.id.ns_scroll);
        ll_mensaje=v.findViewById(R.id.ll_mensaje);
        tv_mensaje=v.findViewById(R.id.tv_mensaje);

        // This text only becomes visible when the first page comes back with no orders.
        tv_mensaje.setText(preferencias.getnombreComercio()+" a\u00fan no tienes pedidos.");

        rv_pedidos = v.findViewById(R.id.rv_pedidos);
        rv_pedidos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_pedidos.setAdapter(adapterPedidos);

        titulo=v.findViewById(R.id.tv_pedidos);
        titulo.setText("Historico de Pedidos" );

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child holds the scrolled content, so its height minus the viewport
                // height is the largest scrollY. For example, content of 2400 px in a 1600 px
                // viewport gives 800, and any scrollY of 800 or more counts as the bottom.
                View view =  nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                if (view!=null) {
                    int distanceToEnd = (view.getMeasuredHeight() - nestedScrollView.getMeasuredHeight());

                    // The second test lets only downward movement trigger a load, so scrolling
                    // back up at the bottom does not.
                    if ((scrollY >= distanceToEnd) && scrollY > oldScrollY) {

                        // The flag is cleared before the request and set again when a page with
                        // orders arrives, so repeated scroll events at the bottom do not ask for
                        // the same page twice.
                        if(cargar){
                            cargar=false;
                            paginacion++;
                            System.out.println(paginacion+"  cfvfvf");
                            if(paginacion > 0){
                                cargarLista(paginacion);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The parameter hides the field of the same name. The callbacks below capture the parameter,
     * so the scroll position and the retry both use the page this call asked for.
     */
    private void cargarLista(int paginacion){
        simpleProgressBar.setVisibility(View.VISIBLE);
        // The request body pairs the stored commerce id with the page number.
        POJO_IdComercioPaginacion pojo_pedidos=new POJO_IdComercioPaginacion(preferencias.getIdComercio(),paginacion);

        Call<Respuesta<List<JSON_Pedidos>>> respuesta=Cliente.getClient(preferencias.getBaseUrl()).listarPedidosFinalizados(pojo_pedidos);
        respuesta.enqueue(new Callback<Respuesta<List<JSON_Pedidos>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JSON_Pedidos>>> call, Response<Respuesta<List<JSON_Pedidos>>> response) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    try {
                        Respuesta<List<JSON_Pedidos>> respuesta = response.body();
                        // This is a success flag inside the body, separate from the HTTP status.
                        // When it is false, the server's own message is shown.
                        if (respuesta.respuestaExitosa()) {
                            if (respuesta.getData().size() > 0) {
                                adapterPedidos.addALL(respuesta.getData());
                                // The page has arrived, so reaching the bottom may ask for the next one.
                                cargar=true;
                                // The layout manager is replaced on every page, with auto-measure
                                // on and nested scrolling off. The RecyclerView then takes its
                                // full height inside the NestedScrollView, and that outer view
                                // does the scrolling that fires the listener above.
                                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                                llm.setAutoMeasureEnabled(true);
                                rv_pedidos.setLayoutManager(llm);
                                rv_pedidos.setNestedScrollingEnabled(false);
                                // This assumes ten orders per page and moves to the first item of
                                // the new page. Page 3, for example, gives position 20.
                                rv_pedidos.scrollToPosition((paginacion-1)*10);
                            }else {
                                // An empty page after the first leaves cargar false. No further
                                // pages are requested once the end of the history is reached.
                                if (paginacion==1){
                                    ll_mensaje.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            msj(""+respuesta.getMensaje());
                        }
                    } catch (Exception e) {
                        msj(""+e.getMessage());
                    }
                }else{
                    msj("Error Intente nuevamente");
                }
                // The progress bar is hidden on every path except the early return above.
                simpleProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<Respuesta<List<JSON_Pedidos>>> call, Throwable t) {
                if (getActivity() == null) return;
                msj("Error, activa tus datos o una red wifi");
                // After a failure cargar stays false, so scrolling cannot load more pages. The
                // dialog's retry is the only way to continue.
                internet(paginacion);
                simpleProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void msj(String msj){
        // Short toast used for every error message in this screen, placed in the centre of the
        // screen.
        Toast toast = Toast.makeText(getActivity(), msj, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void internet(final int pagina) {
        // Both the text button and the layout that holds it retry the failed page and then close
        // the dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        // The title feature has to be requested before setContentView adds content to the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_internet);

        TextView bt_internet_aceptar = (TextView) dialog.findViewById(R.id.bt_internet_aceptar);
        LinearLayout ll_internet_aceptar = (LinearLayout) dialog.findViewById(R.id.ll_internet_aceptar);

        bt_internet_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks again for the page that failed.
                cargarLista(pagina);
                dialog.dismiss();
            }
        });

        ll_internet_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cargarLista(pagina);
                dialog.dismiss();
            }
        });

        // el dialogo ocupa toda la pantalla
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthWindow=metrics.widthPixels;
        int heightWindow=metrics.heightPixels;

        // The size is set after the content is in place, using the display size in pixels.
        dialog.getWindow().setLayout(widthWindow,heightWindow);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
