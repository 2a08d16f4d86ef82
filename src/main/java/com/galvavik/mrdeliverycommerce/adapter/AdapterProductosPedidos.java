/*
 * Binds each JSON_DetallePedido.Detallepedido of one order to a card_producto_pedido row. The
 * currency suffix comes from a Preferencias object created once in the constructor and read on
 * every bind.
 */
package com.galvavik.mrdeliverycommerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.json.JSON_DetallePedido;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import java.util.List;

/**
 * Lines of one order: quantity, product name and price with the currency.
 */
public class AdapterProductosPedidos extends RecyclerView.Adapter<AdapterProductosPedidos.DetalleViewHolder> {
    private List<JSON_DetallePedido.Detallepedido> items;
    Preferencias preferencias;

    /**
     * The caller's list is kept by reference, so the rows follow whatever that list holds when
     * they are bound.
     */
    public AdapterProductosPedidos(List<JSON_DetallePedido.Detallepedido> items, Context context) {
        this.items = items;
        preferencias = new Preferencias(context);
    }

    @Override
    public DetalleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_producto_pedido, parent, false);
        return new DetalleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DetalleViewHolder holder, final int position) {
        // For example, cantidad 3, a name, precio "15.50" and a stored currency C produce "3 x",
        // the name, and "15.50 C".
        holder.cantidad.setText(items.get(position).getCantidad() + " x");
        holder.nombre.setText(items.get(position).getNombre());
        holder.precio.setText(items.get(position).getPrecio() + " " + preferencias.getMoneda());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (null != items ? items.size() : 0);
    }

    /**
     * Finds the three TextViews once per inflated row, so binding only sets text.
     */
    class DetalleViewHolder extends RecyclerView.ViewHolder {
        TextView cantidad;
        TextView nombre;
        TextView precio;

        DetalleViewHolder(View view) {
            super(view);
            cantidad = (TextView) view.findViewById(R.id.tv_card_producto_pedido_cantidad);
            nombre = (TextView) view.findViewById(R.id.tv_card_producto_pedido_nombre);
            precio = (TextView) view.findViewById(R.id.tv_card_producto_pedido_precio);
        }
    }
}
