/*
 * Shows the commerce's products, fetched from the server at the stored base URL, as name headers
 * each followed by its product rows, and filters them from a toolbar search box. onCreateView
 * binds the views and the toolbar, then cargar(true) requests the list for the stored commerce id
 * while a skeleton placeholder fills the RecyclerView. Each successful answer replaces
 * listaProductos and adapterProductos, which the search box, the filter callback and later loads
 * all share. The two labels reload with cargar(false) or cargar(true), and a network failure opens
 * a full-screen dialog whose retry calls cargar(true).
 */
package com.galvavik.mrdeliverycommerce.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.adapter.AdapterProductos;
import com.galvavik.mrdeliverycommerce.interfaces.InterfaceMenuProductos;
import com.galvavik.mrdeliverycommerce.json.JSON_Productos;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercio;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.MrDeliveryService;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMenuProductos extends Fragment implements View.OnClickListener {
    Toolbar mToolbar;
    RecyclerView rv_productos;
    /**
     * Flat list mixing ProductoCabecera headers and ProductoDetalle rows in display order; each
     * successful load replaces it rather than clearing it.
     */
    List<AdapterProductos.ProductoAbstact> listaProductos;
    /**
     * Null until the first successful answer; the search and filter callbacks check for null, so
     * before then they do nothing.
     */
    AdapterProductos adapterProductos;
    SearchView searchView;
    Preferencias preferencias;
    TextView tv_pendiente,tv_despachado,tv_pendiente_,tv_despachado_;
    /**
     * Passed to every AdapterProductos built here; habilitadoDeBaja switches which underscored
     * marker view is visible and re-filters the current adapter.
     */
    InterfaceMenuProductos interfaceMenuProductos;
    /**
     * A second Preferencias instance; cargar reads the commerce id from this one and the base URL
     * from preferencias.
     */
    Preferencias preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu,container,false);
        setHasOptionsMenu(true);
        iniciar(view);
        // The first load takes the true branch of cargar, the same list the tv_pendiente label
        // requests.
        cargar(true);
        return view;
    }

    public void iniciar(View view){
        preferencias = new Preferencias(getActivity());
        interfaceMenuProductos = new InterfaceMenuProductos() {
            @Override
            public void habilitadoDeBaja(boolean habilitadoDeBaja) {
                // true shows tv_pendiente_ and applies the "habilitado" filter, while false shows
                // tv_despachado_ and applies "inabilitado". The empty query is sent first to clear
                // the previous filter.
                if (habilitadoDeBaja){
                    tv_pendiente_.setVisibility(View.VISIBLE);
                    tv_despachado_.setVisibility(View.GONE);
                    if (adapterProductos!=null){
                        adapterProductos.getFilter().filter("");
                        adapterProductos.getFilter().filter("habilitado");
                    }

                }else {
                    tv_despachado_.setVisibility(View.VISIBLE);
                    tv_pendiente_.setVisibility(View.GONE);
                    if (adapterProductos!=null){
                        adapterProductos.getFilter().filter("");
                        adapterProductos.getFilter().filter("inabilitado");
                    }
                }
            }
        };
        preferences = new Preferencias(getActivity());
        listaProductos = new ArrayList<>();
        rv_productos = (RecyclerView) view.findViewById(R.id.rv_productos);
        rv_productos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The cast requires the host to be an AppCompatActivity; the toolbar becomes its action
        // bar, so onCreateOptionsMenu can place the search item on it.
        mToolbar = (Toolbar) view.findViewById(R.id.collapsing_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        tv_pendiente = (TextView) view.findViewById(R.id.tv_pendiente);
        tv_pendiente_ = (TextView) view.findViewById(R.id.tv_pendiente_);
        tv_despachado = (TextView) view.findViewById(R.id.tv_despachado);
        tv_despachado_ = (TextView) view.findViewById(R.id.tv_despachado_);
        tv_despachado.setOnClickListener(this);
        tv_pendiente.setOnClickListener(this);
    }

    private void search(android.support.v7.widget.SearchView searchView) {
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // false lets the SearchView run its default submit action, since filtering already
                // happens on each keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapterProductos!=null){
                    System.out.println(newText + "  ccsdgvdgvd");
                    // Each text change goes to the adapter's filter, so the rows follow every
                    // keystroke; returning true marks the change as handled.
                    adapterProductos.getFilter().filter(newText);
                    }
                return true;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_lupa, menu);

        final MenuItem item = menu.findItem(R.id.search);

        // The menu_lupa search item must carry a support SearchView as its action view; search
        // then attaches the text listener to it.
        searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(item);

        search(searchView);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declaring the options menu in onCreate makes onCreateOptionsMenu run for this fragment.
        setHasOptionsMenu(true);
    }

    private void cargar(boolean habilitadosEInhabilitados) {

        // While the request runs, ten item_skeleton_producto placeholder rows with a 1500 ms
        // shimmer at 25 degrees stand in for the list.
        final SkeletonScreen skeletonProductos = Skeleton.bind(rv_productos)
                .adapter(adapterProductos)
                .shimmer(true)
                .angle(25)
                .frozen(false)
                .duration(1500)
                .count(10)
                .color(R.color.colorLineSqueleton)
                .load(R.layout.item_skeleton_producto)
                .show();


        System.out.println(preferences.getIdComercio()+ " sacascascsacw");
        // The request body carries only the commerce id kept in preferences.
        POJO_IdComercio pojo_idComercio = new POJO_IdComercio(preferences.getIdComercio());
        System.out.println(pojo_idComercio);
        MrDeliveryService service = Cliente.getClient(preferencias.getBaseUrl());
        Call<Respuesta<List<JSON_Productos>>> respuestaCall = null;
        // true asks for the enabled products and false for the disabled ones.
        if (habilitadosEInhabilitados==true) {
            respuestaCall = service.listarProductosComercioHabilitados(pojo_idComercio);
        }else {
            respuestaCall = service.listarProductosComercioInHabilitados(pojo_idComercio);
        }
        respuestaCall.enqueue(new Callback<Respuesta<List<JSON_Productos>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JSON_Productos>>> call, Response<Respuesta<List<JSON_Productos>>> response) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                if (response.isSuccessful()){

                    try {
                        Respuesta<List<JSON_Productos>> respuesta = response.body();

                        if (respuesta.respuestaExitosa()){

                            listaProductos = new ArrayList<>();

                            // Flattens the groups into rows: each group adds its name as a
                            // ProductoCabecera, then one ProductoDetalle per product. Groups of 3
                            // and 2 products give 7 entries: a header, 3 details, a header, then 2
                            // details.
                            for (int i = 0; i < respuesta.getData().size(); i++) {

                                AdapterProductos.ProductoCabecera productoCabecera = new AdapterProductos.ProductoCabecera(respuesta.getData().get(i).getNombre());
                                listaProductos.add(productoCabecera);

                                for (int j = 0; j < respuesta.getData().get(i).getProductos().size(); j++) {

                                    AdapterProductos.ProductoDetalle productoDetalle = new AdapterProductos.ProductoDetalle(respuesta.getData().get(i).getProductos().get(j));

                                    listaProductos.add(productoDetalle);
                                }
                            }
                            // Setting the new adapter puts the real rows in place of the skeleton,
                            // so the success path does not call hide().
                            adapterProductos = new AdapterProductos(listaProductos,getActivity(),interfaceMenuProductos);
                            rv_productos.setAdapter(adapterProductos);
                        }else {
                            skeletonProductos.hide();
                            // The "" + prefix turns a null message into the text "null" instead of
                            // throwing.
                            msj(""+respuesta.getMensaje());
                        }

                    }catch (Exception e){
                        // A null body or null data throws inside the try and ends here, and the
                        // exception's message is shown as a toast.
                        msj(""+e.getMessage());
                        skeletonProductos.hide();

                    }
                }else {
                    skeletonProductos.hide();
                    msj("Error Intente nuevamente");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JSON_Productos>>> call, Throwable t) {
                if (getActivity() == null) return;
                // onFailure runs when no usable HTTP answer was produced, for example with no
                // connection; this differs from the non-successful status handled above.
                msj("Error, activa tus datos o una red wifi");
                skeletonProductos.hide();
                internet(1);
            }
        });


    }

    /**
     * Short toast centred on screen, used for each error this fragment reports.
     */
    private void msj(String mensaje) {
        Toast toast = Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void internet(int i) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, so the title is removed first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_internet);
        TextView textView = (TextView) dialog.findViewById(R.id.bt_internet_aceptar);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.ll_internet_aceptar);



        // The button and its enclosing layout both retry: a tap on either reloads with
        // cargar(true) and closes the dialog.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cargar(true);
                dialog.dismiss();
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cargar(true);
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
    public void onClick(View v) {

        // tv_despachado reloads with cargar(false) and tv_pendiente with cargar(true); each first
        // makes its own underscored marker visible and hides the other.
        switch (v.getId()){

            case R.id.tv_despachado:
                tv_despachado_.setVisibility(View.VISIBLE);
                tv_pendiente_.setVisibility(View.GONE);
                cargar(false);
                break;
            case R.id.tv_pendiente:
                tv_pendiente_.setVisibility(View.VISIBLE);
                tv_despachado_.setVisibility(View.GONE);
                cargar(true);
                break;

        }
    }



}
