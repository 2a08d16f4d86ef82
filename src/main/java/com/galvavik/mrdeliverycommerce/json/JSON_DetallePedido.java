/*
 * Gson fills every private field from the key in its @SerializedName, and the class offers only
 * getters. Amounts (preciopedido, precio) are kept as text and only cantidad is an int, so prices
 * travel as the server formats them and no total is computed here. AdapterProductosPedidos prints
 * each line's precio followed by the stored currency. The nested types are inner classes reached
 * only through getConductor, getCliente, getFormaPago and getDetallepedido.
 */
package com.galvavik.mrdeliverycommerce.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one order's detail: its driver, its client, its lines, the total and the payment
 * method.
 */
public class JSON_DetallePedido {

    @SerializedName("razonsocial")
    @Expose
    private String razonsocial;
    @SerializedName("nit")
    @Expose
    private String nit;
    @SerializedName("preciopedido")
    @Expose
    private String preciopedido;
    @SerializedName("conductor")
    @Expose
    private Conductor conductor;
    /**
     * This Cliente is the order's customer, not the retrofit Cliente class. Code that imports both
     * has to qualify one of them.
     */
    @SerializedName("cliente")
    @Expose
    private Cliente cliente;
    @SerializedName("formapago")
    @Expose
    private FormaPago formaPago;
    @SerializedName("detallepedido")
    @Expose
    private List<Detallepedido> detallepedido = null;

    public String getRazonsocial() {
        return razonsocial;
    }

    public String getNit() {
        return nit;
    }

    public String getPreciopedido() {
        return preciopedido;
    }

    public Conductor getConductor() {
        return conductor;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public FormaPago getFormaPago() {
        return formaPago;
    }

    public List<Detallepedido> getDetallepedido() {
        return detallepedido;
    }

    /**
     * Holds the name in three parts, the phone with its country code kept separately, and
     * fotografia as a text value.
     */
    public class Conductor {

        @SerializedName("nombre")
        @Expose
        private String nombre;
        @SerializedName("apellidopaterno")
        @Expose
        private String apellidopaterno;
        @SerializedName("apellidomaterno")
        @Expose
        private String apellidomaterno;
        /**
         * Stored apart from telefono, so a full number needs both fields.
         */
        @SerializedName("codigopais")
        @Expose
        private String codigopais;
        @SerializedName("telefono")
        @Expose
        private String telefono;
        @SerializedName("fotografia")
        @Expose
        private String fotografia;

        public String getNombre() {
            return nombre;
        }

        public String getApellidopaterno() {
            return apellidopaterno;
        }

        public String getApellidomaterno() {
            return apellidomaterno;
        }

        public String getCodigopais() {
            return codigopais;
        }

        public String getTelefono() {
            return telefono;
        }

        public String getFotografia() {
            return fotografia;
        }
    }

    /**
     * The customer as this answer gives it: perfil as text, plus telefono with its separate
     * codigopais.
     */
    public class Cliente {

        @SerializedName("perfil")
        @Expose
        private String perfil;
        @SerializedName("telefono")
        @Expose
        private String telefono;
        @SerializedName("codigopais")
        @Expose
        private String codigopais;

        public String getPerfil() {
            return perfil;
        }

        public String getTelefono() {
            return telefono;
        }

        public String getCodigopais() {
            return codigopais;
        }
    }

    /**
     * Only the payment method's name is read from the formapago object.
     */
    public class FormaPago {

        @SerializedName("nombre")
        @Expose
        private String nombre;

        public String getNombre() {
            return nombre;
        }
    }

    /**
     * One line of the order: the product, how many and the line's price.
     */
    public class Detallepedido {

        @SerializedName("nombre")
        @Expose
        private String nombre;
        /**
         * The line's only numeric field; precio stays text.
         */
        @SerializedName("cantidad")
        @Expose
        private int cantidad;
        @SerializedName("precio")
        @Expose
        private String precio;

        public String getNombre() {
            return nombre;
        }

        public int getCantidad() {
            return cantidad;
        }

        public String getPrecio() {
            return precio;
        }
    }
}
