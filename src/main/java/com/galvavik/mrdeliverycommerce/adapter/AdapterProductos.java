/*
 * Shows a product catalogue as a RecyclerView with two kinds of row: section headers and product
 * cards. Both are ProductoAbstact subclasses, and their getType value drives getItemViewType,
 * onCreateViewHolder and onBindViewHolder. A Filter narrows rows by name or by enabled state,
 * reading itemsCopia and swapping items in publishResults. Tapping a product opens a yes/no
 * dialog, and yes sends the product id through the Retrofit estadoProducto call behind a progress
 * dialog. On success the product is removed from the lists and the server's message is shown in a
 * toast. The context must be an Activity, because the dialog builder casts it.
 */
package com.galvavik.mrdeliverycommerce.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galvavik.mrdeliverycommerce.R;
import com.galvavik.mrdeliverycommerce.dialog.Animacion;
import com.galvavik.mrdeliverycommerce.dialog.Icono;
import com.galvavik.mrdeliverycommerce.dialog.RonaldAlertDialog;
import com.galvavik.mrdeliverycommerce.dialog.RonaldAlertDialogListener;
import com.galvavik.mrdeliverycommerce.interfaces.InterfaceMenuProductos;
import com.galvavik.mrdeliverycommerce.json.JSON_Productos;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdProducto;
import com.galvavik.mrdeliverycommerce.retrofit.Cliente;
import com.galvavik.mrdeliverycommerce.retrofit.Respuesta;
import com.galvavik.mrdeliverycommerce.utilis.Preferencias;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterProductos extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Rows currently shown, replaced by each filter result.
     */
    private List<ProductoAbstact> items;
    /**
     * Unfiltered rows, the source for every filter pass.
     */
    private List<ProductoAbstact> itemsCopia;
    Context context;
    Preferencias preferencias;
    /**
     * A new dialog is made on each confirmed change, and the callbacks dismiss the latest one.
     */
    ProgressDialog pDialog;
    InterfaceMenuProductos interfaceMenuProductos;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores itemsCopia. Any other query keeps only product rows, so
                // headers never survive a non-empty filter. The result goes to items only in
                // publishResults, on the main thread.
                String carBuscado = charSequence.toString();
                List<ProductoAbstact> resultado;
                if (carBuscado.isEmpty()) {
                    // items becomes the itemsCopia object itself again, so both names point to one
                    // list, as after construction.
                    resultado = itemsCopia;
                } else {
                    List<ProductoAbstact> filtradoProductos = new ArrayList<ProductoAbstact>();
                    for (ProductoAbstact productoAbstact : itemsCopia) {
                        // Only product rows are tested, so headers are dropped here.
                        if (productoAbstact.getType() == ProductoAbstact.TYPE_DETALLE){
                            ProductoDetalle productoDetalle = (ProductoDetalle)productoAbstact;
                            // "habilitado" keeps products whose habilitado is 1, and "inabilitado"
                            // keeps every other value. These checks run alongside the name test
                            // below, not in place of it.
                            if (charSequence.equals("habilitado")) {
                                if (productoDetalle.getDetalleProducto().getHabilitado() == 1){
                                        filtradoProductos.add(productoAbstact);
                                        System.out.println("entrofr 1  cargo");

                                }
                            }else if (charSequence.equals("inabilitado")){
                                if (productoDetalle.getDetalleProducto().getHabilitado() != 1){
                                    filtradoProductos.add(productoAbstact);
                                    System.out.println("entrofr 2  cargo");

                                }
                            }
                            // The name test is a case-insensitive substring match, so the query
                            // "caf" matches "Café con leche".
                            if (productoDetalle.getDetalleProducto().getNombre().toLowerCase().contains(carBuscado.toLowerCase())){
                                filtradoProductos.add(productoAbstact);
                            }
                        }
                    }
                    resultado = filtradoProductos;
                    System.out.println(resultado.size() + "  cdfcscsad size");
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                items = (ArrayList<ProductoAbstact>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Product row wrapping one product record.
     */
    public static class ProductoDetalle extends ProductoAbstact {
         private  JSON_Productos.Producto productos;

        public ProductoDetalle(JSON_Productos.Producto productos) {
            this.productos = productos;
        }

        /**
         * Read by binding, filtering and the state dialog.
         */
        JSON_Productos.Producto getDetalleProducto() {
            return productos;
        }

        @Override
        public int getType() {
            return TYPE_DETALLE;
        }
    }

    /**
     * Header row that holds only its section title.
     */
    public static class ProductoCabecera extends ProductoAbstact {
        private String string;
        public ProductoCabecera(String string) {
           this.string = string;
        }

        public String getString() {
            return string;
        }

        @Override
        public int getType() {
            return TYPE_CABECERA;
        }
    }


    /**
     * items and itemsCopia start as the same list object supplied by the caller, so removing a row
     * from items also removes it from the full list and from the caller's list.
     */
    public AdapterProductos(List<ProductoAbstact> items, Context context, InterfaceMenuProductos interfaceMenuProductos) {

        this.items = items;
        this.itemsCopia = items;
        this.context = context;
        preferencias = new Preferencias(context);
        this.interfaceMenuProductos = interfaceMenuProductos;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type is the row's getType: 0 for headers, 1 for products. Any other value
        // throws.
        switch (viewType) {
            case ProductoAbstact.TYPE_CABECERA: {
                View view = inflater.inflate(R.layout.card_productos_cabecera, parent, false);
                return new HeaderViewHolder(view);
            }
            case ProductoAbstact.TYPE_DETALLE: {
                View view = inflater.inflate(R.layout.card_producto, parent, false);
                return new ProductoViewHolder(view);
            }
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case ProductoAbstact.TYPE_CABECERA:
                // This cast holds because getItemViewType returned this row's own getType.
                final ProductoCabecera productoCabecera = (ProductoCabecera) items.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.tv_cabecera.setText(productoCabecera.getString());
                break;
            case ProductoAbstact.TYPE_DETALLE:
                final ProductoDetalle productoDetalle = (ProductoDetalle) items.get(position);
                final ProductoViewHolder productoViewHolder = (ProductoViewHolder) holder;
                productoViewHolder.nombrePro.setText(productoDetalle.getDetalleProducto().getNombre());
                productoViewHolder.detalle.setText(productoDetalle.getDetalleProducto().getDetalle());
                productoViewHolder.precioPro.setText(productoDetalle.getDetalleProducto().getPrecio()+ " "+preferencias.getMoneda());
                // asBitmap makes Glide deliver a Bitmap, which the target below wraps in a rounded
                // drawable before showing it.
                Glide.with(context)
                        .asBitmap()
                        .load(preferencias.getBaseArchivos() + productoDetalle.getDetalleProducto().getImagen())
                        .centerCrop()
                        .placeholder(R.drawable.imagen_espera)
                        .into(new BitmapImageViewTarget(productoViewHolder.img) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(dpToPx(8));
                                roundedBitmapDrawable.setAntiAlias(true);
                                productoViewHolder.img.setImageDrawable(roundedBitmapDrawable);
                            }
                        });

                // A new listener is set on every bind, so a recycled card always acts on the
                // product it now shows.
                productoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        opcionProducto(productoDetalle, position);
                    }
                });

                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    private void opcionProducto(final ProductoDetalle productoDetalle, final int position) {

        // Habilitado 0 offers enabling and any other value offers disabling. The request is the
        // same either way: only the product id.
        String titulo = productoDetalle.getDetalleProducto().getHabilitado()==0?"Dar de Alta":"Dar de Baja";

        // Throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        new RonaldAlertDialog
                .Builder((Activity) context)
                .setTitle(titulo)
                .setMessage(productoDetalle.getDetalleProducto().getNombre())
                .setNegativeBtnText("No")
                .setPositiveBtnText("Si")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.ic_atras, Icono.Gone).OnPositiveClicked(new RonaldAlertDialogListener() {
            @Override
            public void OnClick() {
                // The progress dialog opens before the request, and both callbacks close it.
                pDialog = new ProgressDialog(context);
                pDialog.setTitle("Producto");
                pDialog.setMessage("Cargando...");
                pDialog.setCancelable(true);
                pDialog.show();


                POJO_IdProducto producto = new POJO_IdProducto(productoDetalle.getDetalleProducto().getId());
                // The client is built from the stored base URL. enqueue runs the request in the
                // background, and on Android, Retrofit delivers the callback on the main thread.
                Cliente.getClient(preferencias.getBaseUrl()).estadoProducto(producto).enqueue(new Callback<Respuesta<String>>() {
                    @Override
                    public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                        // A non-2xx status shows a generic error. A 2xx answer whose
                        // respuestaExitosa is false shows the server's message and leaves the
                        // lists unchanged.
                        if (response.isSuccessful()) {
                            try {
                                Respuesta<String> respuesta = response.body();
                                if (respuesta.respuestaExitosa()) {
                                    // The row is removed by its product, from the shown list and
                                    // from the full list behind a filter.
                                    items.remove(productoDetalle);
                                    itemsCopia.remove(productoDetalle);
                                    notifyDataSetChanged();

                                    msj("" + respuesta.getMensaje());
                                }else {
                                    msj("" + respuesta.getMensaje());
                                }
                            } catch (Exception ex) {
                                msj("" + ex.getMessage());
                            }
                        } else {
                            msj("Error Intente nuevamente");
                        }
                        // Reached after every branch above, including the caught exception, so the
                        // dialog never stays open after a response.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                        // onFailure means no HTTP answer came back, hence the connectivity hint.
                        msj("Error, activa tus datos o una red wifi");
                        pDialog.dismiss();
                    }
                });
            }
        }).OnNegativeClicked(new RonaldAlertDialogListener() {
            @Override
            public void OnClick() {

            }
        }).build();
    }

    /**
     * Shows the text in a short toast centred on screen.
     */
    private void msj(String msj) {
        Toast toast = Toast.makeText(context, msj, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public int dpToPx(int dp) {
        // Pixels per dp are the logical density. With density 2, 8 dp gives 16 px.
        float c = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * c);
    }


    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's own getType sets its view type, so header and product rows get separate
        // holder pools.
        return items.get(position).getType();
    }

    private class ProductoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initialisers run after super(itemView) has set itemView, so these lookups see the
         * inflated card.
         */
        TextView nombrePro = (TextView) itemView.findViewById(R.id.card_catalogo_producto_nombre_producto);
        TextView precioPro = (TextView) itemView.findViewById(R.id.card_catalogo_producto_precio);
        TextView detalle = (TextView) itemView.findViewById(R.id.card_catalogo_producto_detalle);
        ImageView img = (ImageView) itemView.findViewById(R.id.card_catalogo_producto_imagen);

        ProductoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cabecera;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tv_cabecera = (TextView) itemView.findViewById(R.id.txt_header);
        }
    }


    /**
     * Base for both kinds of row. The type constants 0 and 1 are the values getItemViewType
     * returns and onCreateViewHolder accepts.
     */
    public static abstract class ProductoAbstact {
        static final int TYPE_CABECERA = 0;
        static final int TYPE_DETALLE = 1;

        abstract int getType();
    }

}
