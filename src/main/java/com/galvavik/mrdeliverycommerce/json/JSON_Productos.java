/*
 * Gson model of one menu entry: a category name and its nested products, each mapped to the inner
 * Producto class by the keys in @SerializedName. Both classes are read-only, since only Gson sets
 * their fields.
 */
package com.galvavik.mrdeliverycommerce.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one product category with its products.
 */
public class JSON_Productos {

    @SerializedName("nombre")
    @Expose
    private String nombre;
    /**
     * Stays null, not an empty list, when the JSON has no productos key.
     */
    @SerializedName("productos")
    @Expose
    private List<Producto> productos = null;

    public String getNombre() {
        return nombre;
    }

    public List<Producto> getProductos() {
        return productos;
    }

    /**
     * habilitado 1 is an enabled product, any other value a disabled one.
     */
    public class Producto {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("nombre")
        @Expose
        private String nombre;
        @SerializedName("detalle")
        @Expose
        private String detalle;
        /**
         * The price is kept as the received string, not as a number.
         */
        @SerializedName("precio")
        @Expose
        private String precio;
        @SerializedName("imagen")
        @Expose
        private String imagen;
        @SerializedName("habilitado")
        @Expose
        private int habilitado;

        public int getId() {
            return id;
        }

        public String getNombre() {
            return nombre;
        }

        public String getDetalle() {
            return detalle;
        }

        public String getPrecio() {
            return precio;
        }

        public String getImagen() {
            return imagen;
        }

        public int getHabilitado() {
            return habilitado;
        }
    }
}
