/*
 * Shows wallet movements in a vertical list through AdapterMovimientos. When its view is created
 * it wires the views in iniciar and loads the whole wallet. The Consultar button checks that both
 * date fields are filled, then reloads with a POJO_IdComercioFecha range. Both paths share
 * cargarLista: it shows the progress bar, hides it once the answer is handled, and on a network
 * failure opens a full-screen retry dialog that repeats the same request, range included.
 */
package com.galvavik.mrdeliverycommerce.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.adapter.AdapterMovimientos;
import com.galvavik.mrdeliverycommerce.json.JSON_Billetera;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercio;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercioFecha;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The commerce's wallet: every delivered order, or those between two dates (aaaa-mm-dd) that the
 * user gives.
 */
public class FragmentBilletera extends Fragment implements View.OnClickListener {

    Preferencias preferencias;
    RecyclerView rv_movimientos;
    ProgressBar simpleProgressBar;
    TextView titulo, tv_mensaje;
    LinearLayout ll_mensaje;
    EditText fechaInicio, fechaFin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_billetera, container, false);
        iniciar(v);
        // Must follow iniciar, because the callback writes into the views iniciar looks up.
        cargarLista(null);
        return v;
    }

    public void iniciar(View v) {
        preferencias = new Preferencias(getActivity());
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        ll_mensaje = v.findViewById(R.id.ll_mensaje);
        tv_mensaje = v.findViewById(R.id.tv_mensaje);
        // The empty-list text is set once here; ll_mensaje controls whether it is visible.
        tv_mensaje.setText(preferencias.getnombreComercio() + " no tiene movimientos.");
        rv_movimientos = v.findViewById(R.id.rv_movimientos);
        rv_movimientos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        titulo = v.findViewById(R.id.tv_titulo);
        titulo.setText("Billetera");
        fechaInicio = v.findViewById(R.id.et_fecha_inicio);
        fechaFin = v.findViewById(R.id.et_fecha_fin);
        v.findViewById(R.id.bt_consultar).setOnClickListener(this);
    }

    /**
     * null asks for the whole wallet with billetera; a range asks listar_billetera.
     */
    private void cargarLista(final POJO_IdComercioFecha rango) {
        simpleProgressBar.setVisibility(View.VISIBLE);
        // Both endpoints answer with Respuesta<JSON_Billetera>, so one callback handles either
        // query.
        Call<Respuesta<JSON_Billetera>> respuestaCall = rango == null
                ? Cliente.getClient(preferencias.getBaseUrl()).billetera(new POJO_IdComercio(preferencias.getIdComercio()))
                : Cliente.getClient(preferencias.getBaseUrl()).listar_billetera(rango);
        respuestaCall.enqueue(new Callback<Respuesta<JSON_Billetera>>() {
            @Override
            public void onResponse(Call<Respuesta<JSON_Billetera>> call, Response<Respuesta<JSON_Billetera>> response) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // Any exception while reading the body, such as missing data, becomes a toast
                    // with its message, and the progress bar below still hides.
                    try {
                        Respuesta<JSON_Billetera> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // An empty pedidos list shows the no-movements message: 0 items makes
                            // it VISIBLE, 3 items makes it GONE. A new adapter replaces the list
                            // on each answer, so a range query swaps out every row.
                            ll_mensaje.setVisibility(respuesta.getData().getPedidos().size() > 0 ? View.GONE : View.VISIBLE);
                            rv_movimientos.setAdapter(new AdapterMovimientos(respuesta.getData().getPedidos(), getActivity()));
                        } else {
                            msj("" + respuesta.getMensaje());
                        }
                    } catch (Exception e) {
                        msj("" + e.getMessage());
                    }
                } else {
                    msj("Error Intente nuevamente");
                }
                simpleProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Respuesta<JSON_Billetera>> call, Throwable t) {
                // The same detached-fragment check as in onResponse. It also matters because
                // internet builds its Dialog from getActivity().
                if (getActivity() == null) return;
                msj("Error, activa tus datos o una red wifi");
                // Passing the same rango makes a retry repeat the ranged query instead of falling
                // back to the whole wallet.
                internet(rango);
                simpleProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void msj(String msj) {
        Toast toast = Toast.makeText(getActivity(), msj, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Builds a full-screen, untitled dialog with a transparent background, in which both the
     * button and the layout around it retry.
     */
    private void internet(final POJO_IdComercioFecha rango) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The platform requires requestWindowFeature to be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_internet);
        View.OnClickListener reintentar = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cargarLista(rango);
                // Each failed retry opens a new dialog from onFailure, so repeated failures keep
                // offering a retry.
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.bt_internet_aceptar).setOnClickListener(reintentar);
        dialog.findViewById(R.id.ll_internet_aceptar).setOnClickListener(reintentar);
        // Sized to the screen's pixel width and height, so the dialog covers the whole display.
        dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_consultar:
                // Only emptiness is checked, start date first. The first empty field gets the
                // error and focus, and nothing is sent. Text that passes goes to the server
                // trimmed but otherwise as typed.
                if (fechaInicio.getText().toString().trim().equals("")) {
                    fechaInicio.setError("Ingresar fecha");
                    fechaInicio.requestFocus();
                    return;
                }
                if (fechaFin.getText().toString().trim().equals("")) {
                    fechaFin.setError("Ingresar fecha");
                    fechaFin.requestFocus();
                    return;
                }
                cargarLista(new POJO_IdComercioFecha(preferencias.getIdComercio(), fechaInicio.getText().toString().trim(), fechaFin.getText().toString().trim()));
                break;
        }
    }
}
