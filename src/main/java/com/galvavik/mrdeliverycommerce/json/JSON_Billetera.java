/*
 * Gson fills the private fields from the keys named in @SerializedName. The class has no setters,
 * so its values are only read through the getters.
 */
package com.galvavik.mrdeliverycommerce.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the wallet: the commerce's delivered orders as movements.
 */
public class JSON_Billetera {

    @SerializedName("pedidos")
    @Expose
    private List<Pedido> pedidos = null;

    public List<Pedido> getPedidos() {
        return pedidos;
    }

    /**
     * One movement: the order number, the amount as text, and the date and time as separate
     * strings.
     */
    public class Pedido {

        @SerializedName("numeropedido")
        @Expose
        private int numeropedido;
        /**
         * Kept as text, so the amount appears exactly as the server formats it.
         */
        @SerializedName("preciopedido")
        @Expose
        private String preciopedido;
        @SerializedName("fecha")
        @Expose
        private String fecha;
        @SerializedName("hora")
        @Expose
        private String hora;

        public int getNumeropedido() {
            return numeropedido;
        }

        public String getPreciopedido() {
            return preciopedido;
        }

        public String getFecha() {
            return fecha;
        }

        public String getHora() {
            return hora;
        }
    }
}
