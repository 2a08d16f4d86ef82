/*
 * Lists wallet orders as cards in a RecyclerView, one card per order with its number, its price
 * with the stored currency, and its date and time. The list passed in is kept, not copied, so
 * clear empties the caller's list before refreshing. Preferencias is built once in the constructor
 * and read for the currency on every bind.
 */
package com.galvavik.mrdeliverycommerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.json.JSON_Billetera;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import java.util.List;

public class AdapterMovimientos extends RecyclerView.Adapter<AdapterMovimientos.MovimientoViewHolder> {
    private List<JSON_Billetera.Pedido> items;
    private Context context;
    /**
     * Source of the currency suffix shown after each price.
     */
    Preferencias preferencias;

    public AdapterMovimientos(List<JSON_Billetera.Pedido> items, Context context) {
        this.items = items;
        this.context = context;
        preferencias = new Preferencias(context);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public MovimientoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_movimiento, parent, false);
        return new MovimientoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MovimientoViewHolder holder, final int position) {
        holder.nro.setText("Pedido # " + items.get(position).getNumeropedido());
        // Price and currency are joined by one space, so a price of 25 shows as "25 " followed by
        // the currency text.
        holder.precio.setText(items.get(position).getPreciopedido() + " " + preferencias.getMoneda());
        // Date and time are joined by a space into one line.
        holder.fecha.setText(items.get(position).getFecha() + " " + items.get(position).getHora());
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    class MovimientoViewHolder extends RecyclerView.ViewHolder {
        TextView nro;
        TextView precio;
        TextView fecha;
        LinearLayout linearLayout;

        MovimientoViewHolder(View view) {
            super(view);
            nro = (TextView) view.findViewById(R.id.card_solicitud_nro);
            precio = (TextView) view.findViewById(R.id.card_solicitud_precio);
            fecha = (TextView) view.findViewById(R.id.card_solicitud_fecha);
            linearLayout = (LinearLayout) view.findViewById(R.id.card_solicitud_elegir);
        }
    }
}
