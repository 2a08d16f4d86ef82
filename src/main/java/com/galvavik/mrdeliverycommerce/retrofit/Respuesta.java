/*
 * Envelope for every backend reply: Gson builds it with the no-argument constructor and fills the
 * public fields by their exact names (Codigo, Data, FechaHora, Mensaje). Callers read Data after
 * checking respuestaExitosa.
 */
package com.galvavik.mrdeliverycommerce.retrofit;

public class Respuesta<T> {

    public String Codigo;
    public void setData(T data){

    }
    public T Data;
    public String FechaHora;
    public String Mensaje;

    public Respuesta(){

    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getFechaHora() {
        return FechaHora;
    }

    public void setFechaHora(String fechaHora) {
        FechaHora = fechaHora;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public T getData() {
        return Data;
    }
    /**
     * Succeeds only when Codigo is exactly the string "0", and any other code returns false. A
     * reply without Codigo throws NullPointerException here.
     */
    public boolean respuestaExitosa(){
        if(Codigo.equals("0")){
            return true;
        }
        if(Codigo.equals("1")){

        }
        return false;
    }


}
