/*
 * Serves as the commerce's home screen once a session exists. One click handler serves the open
 * switch, the sign-out link and five section tabs, and mostrar swaps the visible section. onCreate
 * runs iniciar before any request, because the callbacks write into sw_abierto and use the
 * fragments iniciar creates. At start three calls go out: one reads the open state, one registers
 * the push token, and the Firebase listener reloads the first page of orders in progress into
 * FragmentPedidosEnCurso.refreshInterface. The listener and its reference are kept in fields so
 * that onDestroy can detach exactly that registration.
 */
package com.galvavik.mrdeliverycommerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.fragment.FragmentBilletera;
import com.galvavik.mrdeliverycommerce.fragment.FragmentHorario;
import com.galvavik.mrdeliverycommerce.fragment.FragmentMenuProductos;
import com.galvavik.mrdeliverycommerce.fragment.FragmentPedidosEnCurso;
import com.galvavik.mrdeliverycommerce.fragment.FragmentPedidosHistorico;
import com.galvavik.mrdeliverycommerce.json.JSON_Pedidos;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercio;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercioCerrarAbrir;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercioPaginacion;
import com.galvavik.mrdeliverycommerce.pojo.POJO_RegistroDispositivo;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Without a stored session it opens Login; otherwise it hosts the sections, the open or
 * closed switch, the ring choice and sign out, and reloads the orders in progress whenever a push
 * writes under comercios/<idUsuarioComercio>.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Gives every request its base URL and its commerce or user id, and holds the ring choice;
     * sign out clears it.
     */
    Preferencias preferencias;
    Switch sw_abierto;
    RadioGroup rg_sonido;
    /**
     * Set only by escucharPedidos. It stays null when onCreate leaves early for Login, and
     * onDestroy checks for that.
     */
    DatabaseReference refComercio;
    /**
     * The same object that was registered must be passed back to removeEventListener, so it is
     * kept here.
     */
    ValueEventListener escuchaPedidos;
    /**
     * Each section is created once and kept added, hidden while another one shows, so its requests
     * still find it attached when they answer.
     */
    Fragment enCurso, historico, menu, horario, billetera, actual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencias = new Preferencias(this);
        // A value of 0 counts as no session. In that case finish() and return skip the layout and
        // every request, so none of the fields below are set.
        if (preferencias.getPantallaLogin() == 0) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }
        // The layout must be inflated before iniciar, because iniciar looks up its views. iniciar
        // must run before verificarAbierto, whose callback writes to sw_abierto.
        setContentView(R.layout.activity_main);
        iniciar();
        verificarAbierto();
        registrarDispositivo();
        escucharPedidos();
        // actual is still null here, so this first call only adds the section. commitNow attaches
        // it before any tab can be tapped.
        mostrar(enCurso);
    }

    private void iniciar() {
        enCurso = new FragmentPedidosEnCurso();
        historico = new FragmentPedidosHistorico();
        menu = new FragmentMenuProductos();
        horario = new FragmentHorario();
        billetera = new FragmentBilletera();
        ((TextView) findViewById(R.id.tv_main_comercio)).setText(preferencias.getnombreComercio());
        sw_abierto = (Switch) findViewById(R.id.sw_abierto);
        sw_abierto.setOnClickListener(this);
        findViewById(R.id.tv_cerrar_sesion).setOnClickListener(this);
        findViewById(R.id.tv_tab_en_curso).setOnClickListener(this);
        findViewById(R.id.tv_tab_historico).setOnClickListener(this);
        findViewById(R.id.tv_tab_menu).setOnClickListener(this);
        findViewById(R.id.tv_tab_horario).setOnClickListener(this);
        findViewById(R.id.tv_tab_billetera).setOnClickListener(this);

        // 1 is the short ring timbre_corto and 2 the long ring timbre, as FirebaseMessagingService
        // reads them.
        rg_sonido = (RadioGroup) findViewById(R.id.rg_sonido);
        // Any stored value other than 1 checks the long ring.
        rg_sonido.check(preferencias.getSonido() == 1 ? R.id.rb_timbre_corto : R.id.rb_timbre_largo);
        // The listener is attached after check(), so the initial selection is not written back to
        // the preferences.
        rg_sonido.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                preferencias.setSonido(checkedId == R.id.rb_timbre_corto ? 1 : 2);
            }
        });
    }

    /**
     * Hides the visible section and shows or adds the target in one transaction. commitNow applies
     * it at once, so actual matches what is on screen when the next tap arrives.
     */
    private void mostrar(Fragment fragment) {
        FragmentTransaction transaccion = getSupportFragmentManager().beginTransaction();
        if (actual != null) {
            transaccion.hide(actual);
        }
        // The fragment manager rejects adding a fragment that is already added, so a section shown
        // before is only shown again.
        if (fragment.isAdded()) {
            transaccion.show(fragment);
        } else {
            transaccion.add(R.id.fl_contenedor, fragment);
        }
        transaccion.commitNow();
        actual = fragment;
    }

    /*El servidor responde true cuando el comercio esta cerrado por hoy*/
    private void verificarAbierto() {
        Cliente.getClient(preferencias.getBaseUrl()).verificar_abierto(new POJO_IdComercio(preferencias.getIdComercio())).enqueue(new Callback<Respuesta<Boolean>>() {
            @Override
            public void onResponse(Call<Respuesta<Boolean>> call, Response<Respuesta<Boolean>> response) {
                if (response.isSuccessful() && response.body().respuestaExitosa()) {
                    // For example, getData() true (closed for today) leaves the switch unchecked.
                    // setChecked does not fire the click listener, so this never starts
                    // abrirCerrar. A failed or refused answer leaves the switch as the layout set
                    // it.
                    sw_abierto.setChecked(!response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<Boolean>> call, Throwable t) {
                msj("Error, activa tus datos o una red wifi");
            }
        });
    }

    /**
     * The switch has already moved when this runs: abrir true opens the commerce again, false
     * closes it for today with the reason the user types.
     */
    private void abrirCerrar(final boolean abrir) {
        // Opening needs no reason, so no dialog is shown.
        if (abrir) {
            enviarAbrirCerrar(true, "");
            return;
        }
        final EditText motivo = new EditText(this);
        motivo.setHint("Motivo");
        // Because the dialog cannot be cancelled, it ends only through a button. CERRAR sends the
        // close request; CANCELAR puts the switch back.
        new AlertDialog.Builder(this)
                .setTitle("Cerrar por hoy")
                .setView(motivo)
                .setCancelable(false)
                .setPositiveButton("CERRAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enviarAbrirCerrar(false, motivo.getText().toString());
                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user's tap already unchecked the switch, so cancelling turns it back
                        // on. setChecked fires no click, so no request goes out.
                        sw_abierto.setChecked(true);
                    }
                }).show();
    }

    private void enviarAbrirCerrar(final boolean abrir, String motivo) {
        // The request carries !abrir. For example, closing sends true with the typed reason, and
        // opening sends false with an empty reason.
        POJO_IdComercioCerrarAbrir pojo = new POJO_IdComercioCerrarAbrir(preferencias.getIdComercio(), !abrir, motivo);
        Cliente.getClient(preferencias.getBaseUrl()).abrir_cerrar_cmercio(pojo).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                // Every outcome except an accepted change resets the switch to !abrir, the
                // position it had before the tap: a refusal, an HTTP error or a network failure.
                // The server's message is shown even on success.
                if (response.isSuccessful()) {
                    Respuesta<String> respuesta = response.body();
                    msj("" + respuesta.getMensaje());
                    if (!respuesta.respuestaExitosa()) {
                        sw_abierto.setChecked(!abrir);
                    }
                } else {
                    msj("Error Intente nuevamente");
                    sw_abierto.setChecked(!abrir);
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                msj("Error, activa tus datos o una red wifi");
                sw_abierto.setChecked(!abrir);
            }
        });
    }

    private void registrarDispositivo() {
        // Pairs the user's id with the current FCM token and the platform string "android". Only a
        // refusal shows its message; success and network failure stay silent.
        POJO_RegistroDispositivo pojo = new POJO_RegistroDispositivo(preferencias.getIdUsuarioComercio(), FirebaseInstanceId.getInstance().getToken(), "android");
        Cliente.getClient(preferencias.getBaseUrl()).registrarDispositivo(pojo).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful() && !response.body().respuestaExitosa()) {
                    msj("" + response.body().getMensaje());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
            }
        });
    }

    /*Cada push escribe una clave nueva en comercios/<idUsuarioComercio>; al cambiar se recarga la primera pagina*/
    private void escucharPedidos() {
        // The child key is the user id turned into text. For example, id 42 listens on
        // comercios/42. A value listener also fires once with the current data when it is
        // registered, so the list is reloaded once at startup as well.
        refComercio = FirebaseDatabase.getInstance().getReference("comercios").child("" + preferencias.getIdUsuarioComercio());
        escuchaPedidos = refComercio.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                actualizarPedidosEnCurso();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void actualizarPedidosEnCurso() {
        // Always requests page 1.
        POJO_IdComercioPaginacion pojo = new POJO_IdComercioPaginacion(preferencias.getIdComercio(), 1);
        Cliente.getClient(preferencias.getBaseUrl()).listarPedidosEnCurso(pojo).enqueue(new Callback<Respuesta<List<JSON_Pedidos>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<JSON_Pedidos>>> call, Response<Respuesta<List<JSON_Pedidos>>> response) {
                // refreshInterface is a static field of FragmentPedidosEnCurso. The fresh list is
                // dropped while that field is null, and HTTP errors and failures are ignored.
                if (response.isSuccessful() && response.body().respuestaExitosa() && FragmentPedidosEnCurso.refreshInterface != null) {
                    FragmentPedidosEnCurso.refreshInterface.refreshPedidosEnCurso(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<JSON_Pedidos>>> call, Throwable t) {
            }
        });
    }

    public void msj(String s) {
        Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sw_abierto:
                // isChecked already holds the position the tap produced, and abrirCerrar treats it
                // as the requested state.
                abrirCerrar(sw_abierto.isChecked());
                break;
            case R.id.tv_cerrar_sesion:
                // Clears the stored session, then starts Login in a new, cleared task. That
                // removes this activity from the back stack, and its onDestroy then detaches the
                // Firebase listener.
                preferencias.borrarPrefrencias();
                Intent intent = new Intent(this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.tv_tab_en_curso:
                mostrar(enCurso);
                break;
            case R.id.tv_tab_historico:
                mostrar(historico);
                break;
            case R.id.tv_tab_menu:
                mostrar(menu);
                break;
            case R.id.tv_tab_horario:
                mostrar(horario);
                break;
            case R.id.tv_tab_billetera:
                mostrar(billetera);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // refComercio is null when onCreate went to Login before escucharPedidos ran.
        if (refComercio != null) {
            refComercio.removeEventListener(escuchaPedidos);
        }
        super.onDestroy();
    }
}
