/*
 * Holds one day of opening hours as Gson maps it from JSON: @SerializedName binds each field to
 * its key, and @Expose includes it when Gson skips unannotated fields. Accessors only copy
 * references; nothing is validated.
 */
package com.galvavik.mrdeliverycommerce.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JSON_Horarios {

    @SerializedName("iddia")
    @Expose
    private Integer iddia;
    @SerializedName("nombre")
    @Expose
    private String nombre;
    @SerializedName("diaactual")
    @Expose
    private Boolean diaactual;
    @SerializedName("turnos")
    @Expose
    private List<Turno> turnos = null;

    public Integer getIddia() {
        return iddia;
    }

    public void setIddia(Integer iddia) {
        this.iddia = iddia;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Boolean getDiaactual() {
        return diaactual;
    }

    public void setDiaactual(Boolean diaactual) {
        this.diaactual = diaactual;
    }

    public List<Turno> getTurnos() {
        return turnos;
    }

    public void setTurnos(List<Turno> turnos) {
        this.turnos = turnos;
    }

    /**
     * One shift of the day; both times are kept as the raw strings from the JSON and never parsed.
     */
    public class Turno {

        @SerializedName("horainicio")
        @Expose
        private String horainicio;
        @SerializedName("horafin")
        @Expose
        private String horafin;

        public String getHorainicio() {
            return horainicio;
        }

        public void setHorainicio(String horainicio) {
            this.horainicio = horainicio;
        }

        public String getHorafin() {
            return horafin;
        }

        public void setHorafin(String horafin) {
            this.horafin = horafin;
        }

    }

}
