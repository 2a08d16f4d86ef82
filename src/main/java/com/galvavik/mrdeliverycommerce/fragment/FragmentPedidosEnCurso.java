/*
 * Lists the commerce's orders in progress, page by page, with Pendientes and Despachados labels
 * that filter the same adapter. iniciar sets paginacion to 1 and cargar to true, binds the views
 * and the scroll and pull-to-refresh listeners, publishes the RefreshInterface and loads page 1.
 * cargarLista posts the commerce id and page number. Page 1 starts a fresh adapter and later pages
 * are appended; each load re-applies the "1" filter and updates both counts. Reaching the bottom
 * while scrolling down asks for the next page, and the cargar flag allows one such request at a
 * time. Other code can replace the list through the static refreshInterface.
 */
package com.galvavik.mrdeliverycommerce.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.adapter.AdapterPedidos;
import com.galvavik.mrdeliverycommerce.interfaces.RefreshInterface;
import com.galvavik.mrdeliverycommerce.json.JSON_Pedidos;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercioPaginacion;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.MrDeliveryService;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPedidosEnCurso extends Fragment implements View.OnClickListener {

    /**
     * tv_pendiente and tv_despachado are the clickable labels that also show the counts; the
     * underscored views are markers whose visibility shows which label is selected.
     */
    TextView tv_pendiente,tv_despachado,tv_pendiente_,tv_despachado_,tv_mensaje;
    AdapterPedidos adapterPedidos;
    NestedScrollView nestedScrollView;
    Preferencias preferencias;
    /**
     * Last page requested; pull-to-refresh and refreshInterface reset it to 1.
     */
    int paginacion;
    /**
     * Gates infinite scroll so that reaching the bottom fires one page request. It is set back to
     * true when a page with orders arrives.
     */
    boolean cargar;
    LinearLayout ll_mensaje;
    RecyclerView rv_pedidos;
    TextView titulo;
    /**
     * Static, so calls reach whichever instance ran iniciar most recently; null once that
     * instance's views are destroyed.
     */
    public static RefreshInterface refreshInterface;
    /**
     * This instance's own callback, kept so that onDestroyView can tell whether the static field
     * still points to it.
     */
    RefreshInterface refresco;
    SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedidos_en_curso,container,false);

        iniciar(view);
        return view;
    }

    public void iniciar(View view){
        cargar = true;
        paginacion = 1;
        preferencias = new Preferencias(getActivity());
        // The adapter starts empty, so the skeleton and the RecyclerView have one before the first
        // page arrives.
        adapterPedidos = new AdapterPedidos(getActivity(),false);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.ns_scroll);

        tv_pendiente = (TextView) view.findViewById(R.id.tv_pendiente);
        tv_pendiente_ = (TextView) view.findViewById(R.id.tv_pendiente_);
        tv_despachado = (TextView) view.findViewById(R.id.tv_despachado);
        tv_despachado_ = (TextView) view.findViewById(R.id.tv_despachado_);
        tv_despachado.setOnClickListener(this);
        tv_pendiente.setOnClickListener(this);
        ll_mensaje = (LinearLayout) view.findViewById(R.id.ll_mensaje);
        tv_mensaje = (TextView) view.findViewById(R.id.tv_mensaje);
        // The empty-state text begins with the commerce name stored in preferences; ll_mensaje is
        // shown when page 1 or a pushed list has no orders.
        tv_mensaje.setText(preferencias.getnombreComercio()+" aún no tienes pedidos.");

        rv_pedidos = (RecyclerView) view.findViewById(R.id.rv_pedidos);
        rv_pedidos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_pedidos.setAdapter(adapterPedidos);

        titulo = (TextView) view.findViewById(R.id.tv_pedidos);
        titulo.setText("Pedidos en Curso");
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The last child of the scroll view holds the content. diff is its height minus
                // the viewport's, which is the largest scrollY. With 3000 px of content in a 1200
                // px viewport, diff is 1800, so a scrollY of 1800 counts as the bottom.
                View view = v.getChildAt(v.getChildCount() - 1);

                if(view!=null){
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());

                    if (scrollY >= diff){

                        // Only a downward scroll at the bottom asks for a page; moving up there
                        // does not.
                        if (scrollY > oldScrollY){

                            if (cargar){

                                // cargar is cleared before the request, so further scroll events
                                // at the bottom do not repeat it. After an empty page, an error or
                                // a failure it stays false, and no further page is requested until
                                // a page with orders arrives.
                                cargar=false;
                                // Starting from page 1, the first time the bottom is reached asks
                                // for page 2; the counter is not rolled back if that page fails or
                                // comes back empty.
                                paginacion++;
                                System.out.println(paginacion + "  cfvfvf");
                                if (paginacion > 0) {
                                    cargarLista(paginacion);
                                }
                            }
                        }
                    }

                }
            }
        });



        refreshInterface = refresco = new RefreshInterface() {
            @Override
            public void refreshPedidosEnCurso(List<JSON_Pedidos> list) {
                // A non-empty list replaces the adapter rather than appending to it; an empty list
                // only shows the message and keeps the current rows.
                if (list.size()>0) {
                    ll_mensaje.setVisibility(View.GONE);
                    // The list is page 1, from which scrolling starts again.
                    paginacion = 1;
                    cargar = true;

                        adapterPedidos = new AdapterPedidos(getActivity(), false);
                        rv_pedidos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        rv_pedidos.setAdapter(adapterPedidos);
                        adapterPedidos.addALL(list);
                        if (adapterPedidos != null) {
                            filtrarPendientes();
                        }


                    }else {
                        ll_mensaje.setVisibility(View.VISIBLE);
                    }

                }
            };

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout_Inicio);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh, R.color.colorPrimary, R.color.colorBlanco);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Keeps the spinner for 1500 ms, then reloads page 1, from which scrolling starts
                // again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        paginacion = 1;
                        cargarLista(1);
                    }
                }, 1500);

            }
        });

        cargarLista(1);

    }


    /**
     * The parameter shadows the field. Inside the callback, paginacion is this call's page number,
     * so the page-1 checks and the retry dialog use the page that was requested, not the field's
     * current value.
     */
    private void cargarLista(int paginacion) {
        // While the request runs, ten item_skeleton_pedidos placeholders stand in for the current
        // adapter.
        final SkeletonScreen skeletonPedidos = Skeleton.bind(rv_pedidos)
                .adapter(adapterPedidos)
                .shimmer(true)
                .angle(25)
                .color(R.color.colorLineSqueleton)
                .frozen(false)
                .duration(1500)
                .count(10)
                .load(R.layout.item_skeleton_pedidos)
                .show();

        // The body pairs the stored commerce id with the requested page number.
        POJO_IdComercioPaginacion pojo = new POJO_IdComercioPaginacion(preferencias.getIdComercio(),paginacion);
        MrDeliveryService service = Cliente.getClient(preferencias.getBaseUrl());
        Call<Respuesta<List<JSON_Pedidos>>> respuestaCall = service.listarPedidosEnCurso(pojo);
        respuestaCall.enqueue(new Callback<Respuesta<List<JSON_Pedidos>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JSON_Pedidos>>> call, Response<Respuesta<List<JSON_Pedidos>>> response) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;

                if (response.isSuccessful()){
                    try {

                        Respuesta<List<JSON_Pedidos>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()){
                            // Page 1 starts a new adapter and each later page is appended to
                            // it; then the Pendientes filter is re-applied.
                            if (respuesta.getData().size()>0) {
                                if (paginacion==1) {
                                    adapterPedidos = new AdapterPedidos(getActivity(),false);
                                }
                                // The page has arrived, so reaching the bottom may ask for the next one.
                                cargar=true;
                                // The layout manager and adapter are set again for each page. For
                                // a later page it is the same adapter with the new orders
                                // appended, and setting it takes the place of the skeleton.
                                rv_pedidos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rv_pedidos.setAdapter(adapterPedidos);
                                adapterPedidos.addALL(respuesta.getData());
                                if (adapterPedidos != null) {
                                    filtrarPendientes();
                                }

                            }else {
                                // An empty later page keeps the current list, which hide() puts
                                // back; only an empty first page means the commerce has no orders.
                                skeletonPedidos.hide();
                                if(paginacion==1) {
                                    ll_mensaje.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            skeletonPedidos.hide();
                            // A refusal from the server shows its own message, and the "" + prefix
                            // turns a null message into "null".
                            msj(""+respuesta.getMensaje());

                        }


                    }catch (Exception e){
                        // A null body or null data throws inside the try and lands here; the toast
                        // is shown before the skeleton is hidden.
                        msj(""+e.getMessage());
                        skeletonPedidos.hide();
                    }

                }else {
                    skeletonPedidos.hide();
                    msj("Error Intente nuevamente");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JSON_Pedidos>>> call, Throwable t) {
                if (getActivity() == null) return;
                msj("Error, activa tus datos o una red wifi");
                skeletonPedidos.hide();
                // Network failure opens the full-screen retry dialog, and its retry requests the
                // page that failed.
                internet(paginacion);
            }
        });



    }


    /**
     * Applies the Pendientes filter "1" and sets both counts once it has been published, since a
     * Filter works on its own thread. Despachados is the total minus the count that matches "1".
     * For example, 10 orders with 4 shown gives Despachados (6) and Pendientes (4).
     */
    private void filtrarPendientes() {
        adapterPedidos.getFilter().filter("");
        adapterPedidos.getFilter().filter("1", new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                tv_despachado.setText("Despachados (" + (adapterPedidos.getItemCountTotal() - adapterPedidos.getItemCount()) + ")");
                tv_pendiente.setText("Pendientes (" + (adapterPedidos.getItemCount()) + ")");
            }
        });
    }

    private void msj(String mensaje) {
        Toast toast = Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * pagina is captured by both handlers, so tapping either the button or its enclosing layout
     * reloads that page and closes the dialog.
     */
    private void internet(final int pagina) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature is dropped before setContentView, the order requestWindowFeature
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_internet);
        TextView textView = (TextView) dialog.findViewById(R.id.bt_internet_aceptar);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.ll_internet_aceptar);



        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cargarLista(pagina);
                dialog.dismiss();
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cargarLista(pagina);
                dialog.dismiss();
            }
        });


        // Sizes the window to the whole display in pixels, so the transparent dialog covers the
        // screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, height);

        dialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field is cleared only if it still holds this instance's callback, so a newer
        // instance that registered later keeps its own.
        if (refreshInterface == refresco) {
            refreshInterface = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Despachados filters by "2" and Pendientes by "1", with the empty query first clearing
        // the previous filter. Unlike filtrarPendientes, this leaves the counts unchanged and only
        // changes which rows are shown.
        switch (v.getId()){
            case R.id.tv_despachado:
                tv_despachado_.setVisibility(View.VISIBLE);
                tv_pendiente_.setVisibility(View.GONE);
                if (adapterPedidos != null) {
                    adapterPedidos.getFilter().filter("");
                    adapterPedidos.getFilter().filter("2");
                }
                break;
            case R.id.tv_pendiente:
                tv_pendiente_.setVisibility(View.VISIBLE);
                tv_despachado_.setVisibility(View.GONE);
                if (adapterPedidos != null) {
                    adapterPedidos.getFilter().filter("");
                    adapterPedidos.getFilter().filter("1");
                }
                break;

        }
    }



}
