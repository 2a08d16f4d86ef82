/*
 * Shows a short custom-layout toast through the Activity given to the constructor, which supplies
 * the inflater and the toast context. The class is used as a plain helper holding that activity,
 * and its onCreate only calls the superclass.
 */
package com.galvavik.mrdeliverycommerce.utilis;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.mrdeliverycommerce.R;

public class ToastMensaje extends AppCompatActivity {
    Activity activity;
    public ToastMensaje(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void msj(String msj){
        // Inflated with no parent, so the root's layout parameters are ignored. The layout must
        // contain a TextView with id text, or the next lines fail.
        View v = activity.getLayoutInflater().inflate(R.layout.custom_toast, null);
        TextView tv1 = (TextView) v.findViewById(R.id.text);
        tv1.setText(msj);
        Toast toastMessage = new Toast(activity);
        toastMessage.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastMessage.setDuration(Toast.LENGTH_SHORT);
        toastMessage.setView(v);
        toastMessage.show();
    }
    public void msjImagen(String msj,String urlBase,int imagen){

    }


}
