/*
 * Robolectric tests of the schedule and wallet tabs of MainActivity: each test opens a session,
 * taps the tab and checks the list that the backend answer fills.
 */
package com.galvavik.mrdeliverycommerce;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavik.mrdeliverycommerce.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HorarioBilleteraTest extends PruebaApp {

    private MainActivity abrirSeccion(int pestana) {
        guardarSesion();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(pestana).performClick();
        esperarRed();
        return main;
    }

    @Test
    public void horarioMuestraLaSemanaYResaltaHoy() {
        MainActivity main = abrirSeccion(R.id.tv_tab_horario);
        final RecyclerView lista = main.findViewById(R.id.rv_horario);
        // getValue() counts Monday as 1 and Sunday as 7, so subtracting 1 gives a row index from
        // Monday 0 to Sunday 6.
        final int hoy = LocalDate.now().getDayOfWeek().getValue() - 1;
        esperar(() -> lista.getAdapter().getItemCount() == 7 && lista.findViewHolderForAdapterPosition(hoy) != null);
        View fila = lista.findViewHolderForAdapterPosition(hoy).itemView;
        assertEquals(Color.parseColor("#FF6500"), ((TextView) fila.findViewById(R.id.tv_card_horario_dia)).getCurrentTextColor());
        // Sunday, index 6, has one shorter span. Every other day has two spans, each followed by
        // two spaces.
        assertEquals(hoy == 6 ? "09:00 - 13:00  " : "08:00 - 12:00  14:00 - 20:00  ",
                ((TextView) fila.findViewById(R.id.tv_card_horario_hora)).getText().toString());
        // Row 1 is used when today is Monday and row 0 otherwise, so the compared row is never
        // today's.
        View otra = lista.findViewHolderForAdapterPosition(hoy == 0 ? 1 : 0).itemView;
        assertEquals(Color.parseColor("#202020"), ((TextView) otra.findViewById(R.id.tv_card_horario_dia)).getCurrentTextColor());
    }

    @Test
    public void billeteraListaLosEntregadosYFiltraPorFechas() {
        MainActivity main = abrirSeccion(R.id.tv_tab_billetera);
        RecyclerView lista = main.findViewById(R.id.rv_movimientos);
        // The unfiltered wallet list holds 20 movements.
        assertEquals(20, lista.getAdapter().getItemCount());

        EditText inicio = main.findViewById(R.id.et_fecha_inicio);
        EditText fin = main.findViewById(R.id.et_fecha_fin);
        // A single-day range matches one movement: one row, and the empty-list message hidden.
        inicio.setText("2026-11-03");
        fin.setText("2026-11-03");
        main.findViewById(R.id.bt_consultar).performClick();
        esperarRed();
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals(View.GONE, vista(main, R.id.ll_mensaje).getVisibility());

        // A range with no movements empties the list and shows the message instead.
        inicio.setText("2020-01-01");
        fin.setText("2020-01-31");
        main.findViewById(R.id.bt_consultar).performClick();
        esperarRed();
        assertEquals(0, lista.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, vista(main, R.id.ll_mensaje).getVisibility());
    }
}
