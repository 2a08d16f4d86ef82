/*
 * Shows the detail of one order and lets the user contact the people on it or reject it. On
 * creation it reads the order id and the history flag from PasoDeParametros, sets up the title and
 * the product list, then asks the server for the order and fills the driver, client and product
 * sections from the reply. The driver and client contact links each offer a phone dial or a
 * WhatsApp chat, built from the country code plus the phone number. When the order is not
 * historical, a reject section is shown. Rejecting goes through a confirmation dialog, then a
 * full-screen reason dialog, then a server call that returns to MainActivity on success. A network
 * failure in either call opens a full-screen retry dialog, which reloads the detail.
 */
package com.galvavik.mrdeliverycommerce.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.adapter.AdapterProductosPedidos;
import com.galvavik.mrdeliverycommerce.dialog.Animacion;
import com.galvavik.mrdeliverycommerce.dialog.Icono;
import com.galvavik.mrdeliverycommerce.dialog.RonaldAlertDialog;
import com.galvavik.mrdeliverycommerce.dialog.RonaldAlertDialogListener;
import com.galvavik.mrdeliverycommerce.json.JSON_DetallePedido;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdPedido;
import com.galvavik.mrdeliverycommerce.pojo.POJO_Rechazar;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.PasoDeParametros;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;
import com.galvavik.mrdeliverycommerce.utilis.ToastMensaje;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetallePedido extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rv_productos;
    /**
     * Progress dialog shared by the load call and the reject call. Each call replaces it with a
     * new instance, and its callback dismisses whichever instance the field holds at that moment.
     */
    ProgressDialog pDialog;
    ToastMensaje toastMensaje;
    AdapterProductosPedidos adapterProductosPedidos;
    TextView titulo;
    LinearLayout ll_rechazar;
    Preferencias preferencias;
    /**
     * Set by cargarDatosConductor when the detail arrives. The driver contact link gets its
     * listener in that same method, so contactar can only be reached after this field has been
     * filled.
     */
    JSON_DetallePedido.Conductor conductor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // iniciar must run before cargarDatos, because the load reads preferencias for the base
        // URL and fills rv_productos, and both are created in iniciar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_pedido);
        iniciar();
        cargarDatos();
    }


    /*Cargamos los datos que se muestran en la pantalla*/
    private void cargarDatos() {
        pDialog = new ProgressDialog(DetallePedido.this);
        pDialog.setTitle("Pedido # "+ PasoDeParametros.ID_PEDIDO);
        pDialog.setMessage("Cargando...");
        // The spinner can be dismissed with Back. The request keeps running, and its callback
        // still dismisses the dialog and fills the screen.
        pDialog.setCancelable(true);
        pDialog.show();
        POJO_IdPedido pojo_idPedido =new POJO_IdPedido(PasoDeParametros.ID_PEDIDO);
        // The request body carries only the order id. The reply is parsed as a Respuesta wrapping
        // JSON_DetallePedido, and Retrofit delivers the callback on the main thread, so the views
        // can be touched directly.
        Cliente.getClient(preferencias.getBaseUrl()).detallePedido(pojo_idPedido).enqueue(new Callback<Respuesta<JSON_DetallePedido>>() {
            @Override
            public void onResponse(Call<Respuesta<JSON_DetallePedido>> call, Response<Respuesta<JSON_DetallePedido>> response) {
                if (response.isSuccessful()) {
                    // Any exception while reading the body or filling the views, such as a null
                    // body or a missing nested object, becomes a toast and the spinner is closed.
                    try {
                        Respuesta<JSON_DetallePedido> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // The driver section is filled first. If it throws, the client and
                            // product sections are left unfilled and the catch below handles the
                            // error.
                            cargarDatosConductor(respuesta.getData().getConductor());
                            cargarDatosCliente(respuesta.getData());
                            cargarDatosPedido(respuesta.getData());
                            pDialog.dismiss();
                        } else {
                            // A reply the server marks as unsuccessful shows the server's own
                            // message.
                            msj("" + respuesta.getMensaje());
                            pDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        msj("" + ex.getMessage());
                        pDialog.dismiss();
                    }
                } else {
                    msj("Error Intente nuevamente");
                    pDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<Respuesta<JSON_DetallePedido>> call, Throwable t) {
                msj("Error, activa tus datos o una red wifi");
                pDialog.dismiss();
                // After a transport failure the retry dialog opens, and both of its tap targets
                // call cargarDatos again.
                internet(1);
            }
        });
    }

    /*Carga los datos de la lista de productos y datos de la forma de pago*/
    private void cargarDatosPedido(final  JSON_DetallePedido jsonDetallePedido ){
        // The adapter receives the product lines from the reply, and the RecyclerView lays them
        // out vertically with the manager set in iniciar.
        adapterProductosPedidos = new AdapterProductosPedidos(jsonDetallePedido.getDetallepedido(), DetallePedido.this);
        rv_productos.setAdapter(adapterProductosPedidos);
        TextView tv_detallePedido_total =(TextView) findViewById(R.id.tv_detallePedido_total);
        // The price and the stored currency are joined with no space. For example, price 25.50 and
        // currency "$" show "Total: 25.50$", then a line break, then the payment method name.
        tv_detallePedido_total.setText(Html.fromHtml("<b>Total: </b>"+jsonDetallePedido.getPreciopedido()+""+preferencias.getMoneda()+" <br><b>Forma de pago: </b>"+jsonDetallePedido.getFormaPago().getNombre()));
    }

    /*Se carga los datos del cliente: razon social, nit e imagen*/
    private void cargarDatosCliente(final  JSON_DetallePedido cliente){
        TextView tv_cliente_nombre =(TextView) findViewById(R.id.tv_cliente_nombre);
        ImageView iv_cliente_imagen =(ImageView) findViewById(R.id.iv_cliente_imagen);
        TextView tv_cliente_comunicarse =(TextView) findViewById(R.id.tv_cliente_Comunicarse);
        TextView tv_cliente_razonSocial =(TextView) findViewById(R.id.tv_cliente_razonSocial);

        // The view whose id mentions the name holds the razon social, and the view whose id
        // mentions razon social holds the Nit.
        tv_cliente_nombre.setText(Html.fromHtml("<b>Razón Social: </b>"+cliente.getRazonsocial()));
        tv_cliente_razonSocial.setText(Html.fromHtml("<b>Nit</b>: "+cliente.getNit()));

        // The client picture URL is loaded as returned, unlike the driver photo, which gets the
        // files base URL in front. ic_user is shown while the image loads.
        Glide.with(this).load(cliente.getCliente().getPerfil()).dontAnimate().placeholder(R.drawable.ic_user).into(iv_cliente_imagen);
        // The listener captures this reply's client data, so a later reload sets a new listener
        // with the new data.
        tv_cliente_comunicarse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> listaOpciones = new ArrayList<>();
                listaOpciones.add("Llamar");
                listaOpciones.add("Whatssap");

                new AlertDialog.Builder(DetallePedido.this)
                        .setTitle("Elija una Opción:")
                        .setCancelable(false)
                        .setAdapter(new ArrayAdapter<>(DetallePedido.this, android.R.layout.simple_list_item_1, listaOpciones), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position in listaOpciones: 0 opens the dialer and 1
                                // opens WhatsApp. The order of the list entries must match these
                                // cases.
                                switch (which) {
                                    case 0:
                                        llamar(cliente.getCliente().getTelefono());
                                        break;
                                    case 1:

                                        // The country code and phone are joined and the '+' is
                                        // removed. For example, "+12" and "3456789" become
                                        // "123456789" for the WhatsApp link.
                                        String numero= (cliente.getCliente().getCodigopais()+cliente.getCliente().getTelefono()).replace("+","").trim();;
                                        mensajeWhatssap(numero);

                                        break;
                                }

                            }
                        })
                        .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();

            }
        });
    }

    /**
     * Keeps the driver in a field for contactar, shows the name, phone and photo, and sets up the
     * contact link.
     */
    private void cargarDatosConductor(final JSON_DetallePedido.Conductor c){
        conductor =c;
        ImageView iv_conductor_imagen = (ImageView) findViewById(R.id.iv_conductor_imagen);
        TextView tv_conductor_celular= (TextView) findViewById(R.id.tv_conductor_celular);

        TextView tv_conductor_nombre =(TextView) findViewById(R.id.tv_conductor_nombre);
        // The full name joins the first name and both surnames with single spaces.
        tv_conductor_nombre.setText(c.getNombre()+" "+c.getApellidopaterno()+" "+c.getApellidomaterno());
        // Here the phone keeps its '+' and is separated from the country code by a space, because
        // it is only displayed.
        tv_conductor_celular.setText(c.getCodigopais()+" "+c.getTelefono());

        // The driver photo path is relative, so the files base URL from Preferencias is put in
        // front of it.
        Glide.with(this)
                .load(preferencias.getBaseArchivos()+c.getFotografia())
                .dontAnimate()
                .placeholder(R.drawable.ic_user)
                .into(iv_conductor_imagen);
        TextView tv_conductor_llamar =(TextView) findViewById(R.id.tv_conductor_Comunicarse);
        // The activity itself handles this click, and onClick routes it to contactar.
        tv_conductor_llamar.setOnClickListener(this);
    }

    /*Se visualiza un mensaje flotante*/
    public void msj(String s){
        Toast toast=  Toast.makeText(this, s, Toast.LENGTH_SHORT);
        // Centres the toast, with no offset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
        toast.show();
    }

    /*Cuando fallan los datos o internet se arma una ventana emergente*/
    private void internet(int b) {
        // Builds a retry dialog. requestWindowFeature is called before setContentView, as Dialog
        // requires, so the window has no title bar.
        final Dialog ventana_emergente = new Dialog(this );
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_internet);

        // Both the accept text and the layout around it retry, so a tap anywhere on the accept
        // area reloads the order.
        TextView aceptar = (TextView) ventana_emergente.findViewById(R.id.bt_internet_aceptar);
        LinearLayout lin = (LinearLayout) ventana_emergente.findViewById(R.id.ll_internet_aceptar);

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Método para conectar con el servidor*/
                cargarDatos();

                // The dialog is closed right after the new load starts. The load shows its own
                // progress dialog and opens a new retry dialog if it fails again.
                ventana_emergente.dismiss();
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Método para conectar con el servidor*/
                cargarDatos();

                ventana_emergente.dismiss();
            }
        });

        // The dialog is stretched to the full screen size in pixels, and the transparent window
        // background lets the layout draw its own look.
        int width=getResources().getDisplayMetrics().widthPixels;
        int height=getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    private void iniciar(){
        toastMensaje =new ToastMensaje(this);
        preferencias =new Preferencias(this);
        ll_rechazar=(LinearLayout)findViewById(R.id.ll_rechazar);
        // The reject section is made visible only for orders that are not historical, so past
        // orders cannot be rejected from this screen.
        if(!PasoDeParametros.historico){
            ll_rechazar.setVisibility(View.VISIBLE);
        }
        titulo =(TextView)findViewById(R.id.tv_detalle_pedido_titulo);
        titulo.setText("Pedido # "+PasoDeParametros.ID_PEDIDO);
        rv_productos=(RecyclerView)findViewById(R.id.rv_productos);
        // Vertical, non-reversed list of product lines.
        rv_productos.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }
    /**
     * Takes a View to match a click handler signature, and behaves like the system Back key.
     */
    public void atras(View v){
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the driver contact link is registered with this listener; any other id is ignored.
        if(view.getId()==R.id.tv_conductor_Comunicarse){
            contactar();
        }
    }
    /**
     * Same two options as the client dialog, but it reads the stored conductor field instead of a
     * captured reply.
     */
    private void contactar(){
        List<String> listaOpciones = new ArrayList<>();
        listaOpciones.add("Llamar");
        listaOpciones.add("Whatssap");

        new AlertDialog.Builder(this)
                .setTitle("Elija una Opción:")
                .setCancelable(false)
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listaOpciones), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                llamar(conductor.getTelefono());
                                break;
                            case 1:
                                // Builds the same digits-only number as the client case, from the
                                // driver's country code and phone.
                                String numero= (conductor.getCodigopais()+conductor.getTelefono()).replace("+","").trim();;
                                mensajeWhatssap(numero);
                                break;
                        }

                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    private void mensajeWhatssap(String telefono) {
        try {
            // The number goes into the phone query parameter with no encoding. Callers remove the
            // '+' before passing it.
            Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+ telefono);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(sendIntent);

        }
        catch(Exception e) {
            Toast.makeText(this, "Función no disponible versión de Android incompatible", Toast.LENGTH_LONG).show();

        }
    }

    private void llamar(String telefono) {
        // A null or empty phone shows a toast instead of dialing. ACTION_DIAL only fills in the
        // dialer, so no call permission is involved.
        if (!TextUtils.isEmpty(telefono)) {
            String dial = "tel:" + telefono;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        } else {
            Toast.makeText(this, "Ingresa un número de teléfono", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Entry point for the reject section. Only the positive button continues to the reason dialog;
     * the negative button does nothing.
     */
    public void rechazar(View v){


        new RonaldAlertDialog.Builder(this)
                .setTitle("Rechazar pedido")
                .setMessage("Confirmar")
                .setPositiveBtnText("Si, estoy seguro") /*positive button text*/
                .setNegativeBtnText("No") /*negative button text*/
                .setAnimation(Animacion.POP)    /*you can add animation to the dialog*/
                .isCancellable(true)
                .setIcon(R.drawable.ic_caution,Icono.Gone)   /*add a custom icon resource to the dialog*/
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Calls the overload with no arguments, which builds and shows the
                        // full-screen reason dialog.
                        rechazar();
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }

    private void rechazar(){
        final Dialog ventana_emergente = new Dialog(this );
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_rechazar);


        Button guardar = (Button) ventana_emergente.findViewById(R.id.bt_configuracion_perfil_guardar);
        Button cancelar = (Button) ventana_emergente.findViewById(R.id.bt_configuracion_perfil_cancelar);
        // Spinner of reasons, filled by the dialog layout. Its positions line up with the entries
        // of R.array.motivo read when saving.
        final Spinner motivos=(Spinner)ventana_emergente.findViewById(R.id.sp_motivos);

        final EditText motivo=(EditText)ventana_emergente.findViewById(R.id.et_rechazar);



        motivos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 4 shows the free-text reason field, and any other position hides it
                // again.
                if(i==4){
                    motivo.setVisibility(View.VISIBLE);

                    }
                else{
                    motivo.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With position 4 selected, an empty free-text reason gets an inline error and
                // focus, and no request is sent.
                if(motivos.getSelectedItemPosition()==4){
                    if(motivo.getText().toString().equals("")){
                        motivo.setError("Ingresar motivo");
                        motivo.requestFocus();
                        return;
                    }
                }

                pDialog = new ProgressDialog(DetallePedido.this);
                pDialog.setTitle("Pedido # "+ PasoDeParametros.ID_PEDIDO);
                pDialog.setMessage("Rechazando...");
                pDialog.setCancelable(true);
                pDialog.show();

                // Other positions send the text at the same index of R.array.motivo, so the
                // spinner entries and that array must stay in the same order.
                String [] motivosArray = getResources().getStringArray(R.array.motivo);
                POJO_Rechazar pojo_rechazar;
                if(motivos.getSelectedItemPosition()==4){
                    pojo_rechazar=new  POJO_Rechazar(PasoDeParametros.ID_PEDIDO,motivo.getText().toString());
                }
                else{
                    pojo_rechazar=new  POJO_Rechazar(PasoDeParametros.ID_PEDIDO,motivosArray[motivos.getSelectedItemPosition()]);
                }
                // Sends the order id with the chosen reason. The reply data is a plain String, and
                // only the success flag and the message are used.
                Cliente.getClient(preferencias.getBaseUrl()).rechazarPedido(pojo_rechazar).enqueue(new Callback<Respuesta<String>>() {
                    @Override
                    public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                        if (response.isSuccessful()) {
                            try {
                                Respuesta<String> respuesta = response.body();
                                if (respuesta.respuestaExitosa()) {
                                    toastMensaje.msj("" + respuesta.getMensaje());
                                    startActivity(new Intent(DetallePedido.this, MainActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    // On success the user goes back to MainActivity and this
                                    // screen is closed with its dialogs, so the detail cannot be
                                    // reopened with Back.
                                    pDialog.dismiss();
                                    ventana_emergente.dismiss();
                                    finish();
                                } else {
                                    // When the server refuses, its message is shown and the reason
                                    // dialog stays open so the user can try again.
                                    toastMensaje.msj("" + respuesta.getMensaje());
                                    pDialog.dismiss();
                                }
                            } catch (Exception ex) {
                                toastMensaje.msj("" + ex.getMessage());
                                pDialog.dismiss();
                            }
                        } else {
                            toastMensaje.msj("Error Intente nuevamente");
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                        toastMensaje.msj("Error, activa tus datos o una red wifi");
                        pDialog.dismiss();
                        // A transport failure opens the retry dialog, which reloads the order
                        // detail rather than resending the rejection. The reason dialog stays open
                        // underneath.
                        internet(1);
                    }
                });
            }
        });
        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel closes the reason dialog without sending anything.
                ventana_emergente.cancel();
            }
        });
        // Stretched to full screen like the retry dialog.
        int width=getResources().getDisplayMetrics().widthPixels;
        int height=getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }
}
