/*
 * Shows a schedule as a RecyclerView with one card per day. onCreateViewHolder inflates
 * card_horario, the holder finds the day and hours views, and onBindViewHolder fills them from the
 * item at that position. The list given to the constructor is kept as is, so clear also empties
 * the caller's list. The current day's card is orange and bold, and every other card is dark grey
 * and normal. Both branches set colour and typeface, because a recycled holder keeps the styling
 * of the last card it showed.
 */
package com.galvavik.mrdeliverycommerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.json.JSON_Horarios;

import java.util.List;

public class AdapterHorario extends RecyclerView.Adapter<AdapterHorario.HorarioViewHolder> {
    private List<JSON_Horarios> items;
    private Context context;

    public AdapterHorario(Context contexto, List<JSON_Horarios> items) {
        this.context = contexto;
        this.items = items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public HorarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_horario, parent, false);
        return new HorarioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HorarioViewHolder holder, final int position) {
        holder.dia.setText(items.get(position).getNombre());
        // Each shift adds "start - end" plus two spaces. Shifts 08:00–12:00 and 14:00–18:00 give
        // "08:00 - 12:00  14:00 - 18:00  ", and a day with no shifts shows empty text.
        String horas = "";
        for (int j = 0; j < items.get(position).getTurnos().size(); j++) {
            horas = horas + items.get(position).getTurnos().get(j).getHorainicio() + " - " + items.get(position).getTurnos().get(j).getHorafin() + "  ";
        }
        holder.hora.setText(horas);
        if(items.get(position).getDiaactual()){
            holder.dia.setTextColor(Color.parseColor("#FF6500"));
            holder.hora.setTextColor(Color.parseColor("#FF6500"));
            holder.hora.setTypeface(holder.hora.getTypeface(), Typeface.BOLD);
            // The day view takes the hours view's typeface as its base, so both texts share one
            // family.
            holder.dia.setTypeface(holder.hora.getTypeface(), Typeface.BOLD);
        } else{
            holder.dia.setTextColor(Color.parseColor("#202020"));
            holder.hora.setTextColor(Color.parseColor("#202020"));
            // A bold typeface passed with NORMAL stays bold, so the family's normal face is taken.
            holder.hora.setTypeface(Typeface.create(holder.hora.getTypeface(), Typeface.NORMAL));
            holder.dia.setTypeface(holder.hora.getTypeface(), Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return (null != items ? items.size() : 0);
    }

    class HorarioViewHolder extends RecyclerView.ViewHolder {
        TextView dia;
        TextView hora;

        HorarioViewHolder(View view) {
            super(view);
            dia = (TextView) view.findViewById(R.id.tv_card_horario_dia);
            hora = (TextView) view.findViewById(R.id.tv_card_horario_hora);
        }
    }
}
