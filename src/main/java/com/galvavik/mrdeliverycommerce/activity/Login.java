/*
 * Signs a commerce user in. The email and password are checked on the device, then posted to the
 * server. On success, the returned profile, commerce data, currency and location are saved to
 * Preferencias, and MainActivity opens as a new task. The password field's Send key and the login
 * button both go through the private iniciarSesion, so the local checks run before any request.
 * Server refusals, unreadable replies and network failures are shown as centred toasts and close
 * the progress dialog.
 */
package com.galvavik.mrdeliverycommerce.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.json.JSON_Login;
import com.galvavik.mrdeliverycommerce.pojo.POJO_Login;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.Permisos;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {
    EditText correo,contrasena;
    Preferencias preferencias;
    Permisos permisos;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        iniciar();
    }

    private void iniciar(){
        preferencias=new Preferencias(this);
        permisos=new Permisos(this);
        correo= (EditText)findViewById(R.id.et_login_correo);
        contrasena=(EditText)findViewById(R.id.et_login_contrasena);
        // Lets the keyboard's Send action on the password field start the login, without tapping
        // the button.
        contrasena.setOnEditorActionListener(new LoginOnEditorActionListener());
    }

    public void iniciarSesion(View v){
        iniciarSesion();
    }

    class LoginOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME Send action triggers login. Returning false leaves the rest of the key
            // handling to the system.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                iniciarSesion();
            }
            return false;
        }
    }
    private void  iniciarSesion(){
        // When datosEnBlanco finds a problem, it has already set the field error and focus, so
        // nothing more happens here.
        if(datosEnBlanco()){
        }
        else{
            pDialog = new ProgressDialog(Login.this);
            pDialog.setTitle("Login");
            pDialog.setTitle("Verificando...");
            pDialog.setCancelable(true);
            pDialog.show();
            LoginVerificar();
        }
    }

    private void LoginVerificar(){
        // The email is trimmed, but the password is sent exactly as typed.
        POJO_Login pojo_login=new POJO_Login(correo.getText().toString().trim(),contrasena.getText().toString());
        Cliente.getClient(preferencias.getBaseUrl()).login(pojo_login).enqueue(new Callback<Respuesta<JSON_Login>>() {
            @Override
            public void onResponse(Call<Respuesta<JSON_Login>> call, Response<Respuesta<JSON_Login>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<JSON_Login> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // All of these values are saved before navigating, so MainActivity and
                            // later screens can read them. DetallePedido, for example, reads the
                            // currency stored here.
                            preferencias.setPantallaLogin(1);
                            preferencias.setMoneda(respuesta.getData().getMoneda());
                            preferencias.setIdComercio(respuesta.getData().getIdcomercio());
                            preferencias.setIdUsuarioComercio(respuesta.getData().getIdusuariocomercio());
                            preferencias.setNombreUsuario(respuesta.getData().getName());
                            preferencias.setNombreComercio(respuesta.getData().getNombrecomercio());

                            preferencias.setFotoPerfilComercio(respuesta.getData().getImagencomercio());
                            preferencias.setFotoPerfilUsuario(respuesta.getData().getPerfil());
                            // The latitude is turned into a String by joining it with an empty
                            // string, while the longitude is passed as returned.
                            preferencias.setLat(""+respuesta.getData().getLatitudcomercio());
                            preferencias.setLng(respuesta.getData().getLongitudcomercio());
                            preferencias.setCi(respuesta.getData().getCi());
                            preferencias.setCorreo(respuesta.getData().getEmail());
                            msj("Bienvenido "+respuesta.getData().getName());
                            pDialog.dismiss();
                            startActivity();
                        } else {
                            msj("" + respuesta.getMensaje());
                            pDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        // A null body or missing data field ends up here, and the exception
                        // message is shown as a toast.
                        msj("" + ex.getMessage());
                        pDialog.dismiss();
                    }
                } else {
                    msj("Error Intente nuevamente");
                    pDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Respuesta<JSON_Login>> call, Throwable t) {
                // Unlike the order detail screen, a network failure here only shows a toast and
                // does not open a retry dialog.
                msj("Error, activa tus datos o una red wifi");
                pDialog.dismiss();

            }
        });

    }

    public void msj(String s){
        Toast toast=  Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
        toast.show();
    }
    /**
     * NEW_TASK together with CLEAR_TASK removes Login and everything below it, so Back from
     * MainActivity does not return here.
     */
    public void startActivity(){
        Intent intent = new Intent(Login.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Checks in order: empty email, badly formed email, empty password. The first failure gets an
     * error and focus and returns true, so only one message shows at a time.
     */
    private boolean datosEnBlanco(){
        if(this.correo.getText().toString().equals("")){
            this.correo.setError("Ingresar Correo Valido...");
            this.correo.requestFocus();
            return true;
        }
        if(!validarEmail(this.correo.getText().toString().trim())){
            this.correo.setError("Ingresar...");
            this.correo.requestFocus();
            return true;
        }
        if(this.contrasena.getText().toString().equals("")){
            this.contrasena.setError("Ingresar...");
            this.contrasena.requestFocus();
            return true;
        }
        return false;
    }
    private boolean validarEmail(String valor){
        return Patterns.EMAIL_ADDRESS.matcher(valor).matches();
    }

    /**
     * Opens the contact page in whatever app handles web links.
     */
    public void contactanos(View v){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://tienda-envios.example/contacto.html")));
    }


}
