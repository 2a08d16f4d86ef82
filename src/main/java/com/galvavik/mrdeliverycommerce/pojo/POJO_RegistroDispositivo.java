/*
 * Carries an idusuariocomercio, a token and an so string, all set only by the constructor.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_RegistroDispositivo {

    int idusuariocomercio;
    String token;
    String so;

    public POJO_RegistroDispositivo(int idusuariocomercio, String token, String so) {
        this.idusuariocomercio = idusuariocomercio;
        this.token = token;
        this.so = so;
    }

    /**
     * Renders all three fields, quoting the strings, so a null token shows as 'null'.
     */
    @Override
    public String toString() {
        return "POJO_RegistroDispositivo{" +
                "iddireccion='" + idusuariocomercio + '\'' +
                ", token='" + token + '\'' +
                ", so='" + so + '\'' +
                '}';
    }
}
