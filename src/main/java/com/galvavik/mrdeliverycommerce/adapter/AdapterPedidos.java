/*
 * Shows orders as cards and lets them be narrowed by status through a Filter. Two lists are kept:
 * itemsCopia holds every order added through addALL, and items holds what is shown. Both start
 * empty and grow together until a filter replaces items with a new list built from itemsCopia.
 * Tapping a card writes the order id and the historico flag into static PasoDeParametros fields,
 * then starts DetallePedido. Each card also loads the driver's photo with Glide from the stored
 * file base plus the photo path.
 */
package com.galvavik.mrdeliverycommerce.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.activity.DetallePedido;
import com.galvavik.mrdeliverycommerce.json.JSON_Pedidos;
import com.galvavik.mrdeliverycommerce.utilis.PasoDeParametros;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import java.util.ArrayList;
import java.util.List;

public class AdapterPedidos extends RecyclerView.Adapter<AdapterPedidos.PedidoViewHolder> implements Filterable {
    /**
     * Passed on to DetallePedido through PasoDeParametros when a card is tapped.
     */
    boolean historico;
    private List<JSON_Pedidos> items;
    /**
     * Full set of loaded orders. Filtering reads from it but never changes it.
     */
    private List<JSON_Pedidos> itemsCopia;
    private Context context;
    Preferencias preferencias;

    public AdapterPedidos(Context contexto, boolean historico) {
        this.historico = historico;
        this.items = new ArrayList<JSON_Pedidos>();
        this.itemsCopia = new ArrayList<JSON_Pedidos>();
        this.context = contexto;
        preferencias = new Preferencias(contexto);
    }

    /**
     * Appends a page to both lists. After a non-empty filter, items is a separate list, so the new
     * page is added to it unfiltered until the filter runs again.
     */
    public void addALL(List<JSON_Pedidos> list) {
        items.addAll(list);
        itemsCopia.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        itemsCopia.clear();
        notifyDataSetChanged();
    }

    @Override
    public PedidoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pedido, parent, false);
        return new PedidoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PedidoViewHolder holder, final int position) {
        // The spaces pad the status text, which widens the label around it.
        holder.estado.setText("    " + items.get(position).getNombreestadopedido() + "    ");
        // Html.fromHtml renders the <b> tags, so only the labels are bold and the values stay
        // plain.
        holder.conductor.setText(Html.fromHtml("<b>Conductor: </b>" + items.get(position).getNombreconductor()));
        holder.fecha.setText(items.get(position).getFecha()+" "+items.get(position).getHora());
        // Client name, company name and tax id go on three lines, separated by <br>.
        holder.nombreCliente.setText(Html.fromHtml("<b>Cliente: </b>"+items.get(position).getNombrecliente()+"<br><b>Razón Social: </b>"+items.get(position).getRazonsocial()+"<br><b>Nit: </b>"+items.get(position).getNit()));
        holder.nro.setText("Pedido # "+items.get(position).getId());
        holder.monto.setText(Html.fromHtml("<b>Total: </b>"+items.get(position).getPreciopedido()+" "+preferencias.getMoneda()));


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads items at the position captured when this card was bound.
                PasoDeParametros.ID_PEDIDO = items.get(position).getId();
                PasoDeParametros.historico = historico;
                // No extras are put on the Intent, so the two static fields above must be set
                // before startActivity.
                context.startActivity(new Intent(context,DetallePedido.class));
            }
        });

        // The URL is the stored file base with the photo path appended and no separator added. The
        // placeholder shows until the image loads, and DiskCacheStrategy.ALL keeps it on disk for
        // later binds.
        Glide.with(context)
                .load(preferencias.getBaseArchivos() + items.get(position).getFotografiaconductor())
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.imagen_espera)
                .into(holder.imageView);
    }

    private void error() {
        Toast toast = Toast.makeText(context, "Error intente nuevamente", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    public int getItemCountTotal() {
        // Size of the full loaded set whatever the current filter, which lets callers compare it
        // with getItemCount.
        return (null != itemsCopia ? itemsCopia.size() : 0);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query gives a copy of itemsCopia, so addALL never adds a page twice.
                // The result goes to items only in publishResults.
                List<JSON_Pedidos> resultado;
                if (charSequence.toString().isEmpty()) {
                    resultado = new ArrayList<JSON_Pedidos>(itemsCopia);
                } else {
                    List<JSON_Pedidos> filtradosPedidos = new ArrayList<JSON_Pedidos>();
                            for (JSON_Pedidos pedido : itemsCopia) {
                                // Query "1" keeps orders whose status id is exactly 2, and query
                                // "2" keeps those above 2. For statuses 1, 2, 3 and 4 that gives
                                // [2] and [3, 4]. Any other non-empty query adds nothing and gives
                                // an empty list.
                                if (charSequence.equals("1")){
                                    System.out.println("entrofr 1 ");
                                            if (pedido.getIdestadopedido() == 2) {
                                            filtradosPedidos.add(pedido);
                                                    System.out.println("entrofr 1  cargo");
                                                }

                                }else if(charSequence.equals("2")){
                                    System.out.println("entrofr 2 ");
                                    if (pedido.getIdestadopedido() > 2) {
                                        filtradosPedidos.add(pedido);
                                        System.out.println("entrofr 2  cargo");
                                    }
                                }
                            }

                    resultado = filtradosPedidos;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // items is replaced, not changed in place, so itemsCopia stays whole for later
                // filters.
                items = (ArrayList<JSON_Pedidos>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class PedidoViewHolder extends RecyclerView.ViewHolder {
        TextView conductor, nro, fecha, nombreCliente, monto, estado;
        ImageView imageView;
        LinearLayout linearLayout;

        PedidoViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.card_solicitud_imagen_conductor);
            conductor = (TextView) view.findViewById(R.id.card_pedido_nombreConductor);
            nro = (TextView) view.findViewById(R.id.card_pedido_nroPedido);
            fecha = (TextView) view.findViewById(R.id.card_pedido_fecha);
            nombreCliente = (TextView) view.findViewById(R.id.card_pedido_nombreCliente);
            monto = (TextView) view.findViewById(R.id.card_pedido_precio);
            estado = (TextView) view.findViewById(R.id.card_pedido_estado);
            linearLayout = (LinearLayout) view.findViewById(R.id.card_solicitud_elegir);
        }
    }
}
