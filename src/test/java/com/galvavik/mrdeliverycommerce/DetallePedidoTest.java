/*
 * Robolectric tests of the order detail screen against the backend the shared base class runs.
 * Each test opens the screen through abrir, which picks the order through static fields, then
 * checks what the screen renders and the intents or dialogs it raises: contacting the driver and
 * the client, rejecting a pending order with a reason, and opening an unknown historic order.
 */
package com.galvavik.mrdeliverycommerce;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvavik.mrdeliverycommerce.activity.DetallePedido;
import com.galvavik.mrdeliverycommerce.activity.MainActivity;
import com.galvavik.mrdeliverycommerce.utilis.PasoDeParametros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetallePedidoTest extends PruebaApp {

    /**
     * The statics are assigned before setup() creates the activity. The caller gets the screen
     * back only after esperarRed.
     */
    private DetallePedido abrir(int idPedido, boolean historico) {
        guardarSesion();
        PasoDeParametros.ID_PEDIDO = idPedido;
        PasoDeParametros.historico = historico;
        DetallePedido detalle = Robolectric.buildActivity(DetallePedido.class).setup().get();
        esperarRed();
        return detalle;
    }

    private String texto(DetallePedido detalle, int id) {
        return ((TextView) detalle.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraElPedidoYContactaAlConductorYAlCliente() {
        // Order 32 is not from history, so the reject bar stays visible.
        DetallePedido detalle = abrir(32, false);
        assertEquals("Pedido # 32", texto(detalle, R.id.tv_detalle_pedido_titulo));
        assertEquals("Juan Carlos Mamani Quispe", texto(detalle, R.id.tv_conductor_nombre));
        assertEquals("+591 71234567", texto(detalle, R.id.tv_conductor_celular));
        assertEquals("Razón Social: Mamani", texto(detalle, R.id.tv_cliente_nombre));
        assertEquals("Nit: 5678912", texto(detalle, R.id.tv_cliente_razonSocial));
        // The total line joins amount, currency and payment method, with a line break before the
        // method.
        assertEquals("Total: 209.00Bs. \nForma de pago: Efectivo", texto(detalle, R.id.tv_detallePedido_total));
        assertEquals(3, ((RecyclerView) detalle.findViewById(R.id.rv_productos)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.ll_rechazar).getVisibility());

        detalle.findViewById(R.id.tv_conductor_Comunicarse).performClick();
        // Item 0 of the contact dialog dials. The dialled number drops the country prefix shown on
        // screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent llamada = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:71234567", llamada.getData().toString());

        detalle.findViewById(R.id.tv_cliente_Comunicarse).performClick();
        // Item 1 of the client dialog opens a messaging link whose number carries the country
        // prefix without the plus sign.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("https://api.whatsapp.com/send?phone=59178765432", shadowOf(detalle).getNextStartedActivity().getData().toString());
    }

    @Test
    public void rechazarPideMotivoYQuitaElPedidoDeLosEnCurso() {
        final DetallePedido detalle = abrir(37, false);
        // The View argument is null, so the method is expected not to use it. A confirmation comes
        // first, and the reason dialog opens only after it is accepted.
        detalle.rechazar(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sp_motivos) != null);
        Dialog motivo = ShadowDialog.getLatestDialog();
        Spinner motivos = motivo.findViewById(R.id.sp_motivos);
        EditText otro = motivo.findViewById(R.id.et_rechazar);

        // Position 4 requires typed text, so saving with the box empty only marks it with an
        // error.
        motivos.setSelection(4);
        motivo.findViewById(R.id.bt_configuracion_perfil_guardar).performClick();
        assertEquals("Ingresar motivo", otro.getError().toString());

        // Position 0 needs no text. Saving finishes the screen and starts MainActivity.
        motivos.setSelection(0);
        motivo.findViewById(R.id.bt_configuracion_perfil_guardar).performClick();
        esperar(detalle::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(detalle).getNextStartedActivity().getComponent().getClassName());

        // A fresh MainActivity shows one pending order fewer than the seven seeded, so order 37 no
        // longer counts as in progress.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView pendientes = main.findViewById(R.id.tv_pendiente);
        esperar(() -> pendientes.getText().toString().equals("Pendientes (6)"));
    }

    @Test
    public void pedidoDelHistoricoSinRechazoYPedidoDesconocido() {
        // The backend reports order 999 as not found. Opened as historic, the screen hides the
        // reject bar, and the driver fields stay empty.
        DetallePedido detalle = abrir(999, true);
        assertEquals("Pedido no encontrado", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detalle.findViewById(R.id.ll_rechazar).getVisibility());
        assertTrue(texto(detalle, R.id.tv_conductor_nombre).isEmpty());
    }
}
