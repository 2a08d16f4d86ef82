/*
 * Loads the commerce's schedule once, when its view is created, and shows it through
 * AdapterHorario in a vertical list, with a message when the list comes back empty. The request,
 * the detached-fragment check, the error toasts and the retry dialog work as in FragmentBilletera.
 * There is only one endpoint and no input, so every retry simply calls cargarLista again.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.adapter.AdapterHorario;
import com.galvavik.mrdeliverycommerce.json.JSON_Horarios;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercio;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the commerce's opening hours, one row per day with its shifts.
 */
public class FragmentHorario extends Fragment {

    Preferencias preferencias;
    RecyclerView rv_horario;
    ProgressBar simpleProgressBar;
    TextView titulo, tv_mensaje;
    LinearLayout ll_mensaje;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_horario, container, false);
        iniciar(v);
        // Must follow iniciar, because the callback uses the views and preferences iniciar sets.
        cargarLista();
        return v;
    }

    public void iniciar(View v) {
        preferencias = new Preferencias(getActivity());
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        ll_mensaje = v.findViewById(R.id.ll_mensaje);
        tv_mensaje = v.findViewById(R.id.tv_mensaje);
        tv_mensaje.setText(preferencias.getnombreComercio() + " a\u00fan no tiene horarios.");
        rv_horario = v.findViewById(R.id.rv_horario);
        rv_horario.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        titulo = v.findViewById(R.id.tv_titulo);
        titulo.setText("Horario de atenci\u00f3n");
    }

    private void cargarLista() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        // Only the commerce id is sent, so every load asks for the full schedule.
        POJO_IdComercio pojo = new POJO_IdComercio(preferencias.getIdComercio());
        Cliente.getClient(preferencias.getBaseUrl()).listarHorarioComercio(pojo).enqueue(new Callback<Respuesta<List<JSON_Horarios>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JSON_Horarios>>> call, Response<Respuesta<List<JSON_Horarios>>> response) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // Any exception while reading the body becomes a toast with its message, and
                    // the progress bar still hides afterwards.
                    try {
                        Respuesta<List<JSON_Horarios>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // For example, seven days hides the message, and an empty list leaves
                            // it visible above no rows.
                            ll_mensaje.setVisibility(respuesta.getData().size() > 0 ? View.GONE : View.VISIBLE);
                            // Each load creates a new adapter, which replaces any earlier rows.
                            rv_horario.setAdapter(new AdapterHorario(getActivity(), respuesta.getData()));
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
            public void onFailure(Call<Respuesta<List<JSON_Horarios>>> call, Throwable t) {
                // A failure after the fragment has left its activity is dropped before
                // getActivity() is used to build the dialog.
                if (getActivity() == null) return;
                msj("Error, activa tus datos o una red wifi");
                // Opens the retry dialog; its button reloads the full schedule.
                internet(1);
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
     * Builds a full-screen, untitled dialog in which both the button and its surrounding layout
     * call cargarLista again and then dismiss.
     */
    private void internet(int t) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The platform requires requestWindowFeature to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_internet);
        View.OnClickListener reintentar = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cargarLista();
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.bt_internet_aceptar).setOnClickListener(reintentar);
        dialog.findViewById(R.id.ll_internet_aceptar).setOnClickListener(reintentar);
        dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        dialog.show();
    }
}
