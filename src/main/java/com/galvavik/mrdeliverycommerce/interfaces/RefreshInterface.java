/*
 * Callback through which an implementer receives a list of JSON_Pedidos objects.
 */
package com.galvavik.mrdeliverycommerce.interfaces;

import com.galvavik.mrdeliverycommerce.json.JSON_Pedidos;

import java.util.List;

public interface RefreshInterface {
    public void refreshPedidosEnCurso(List<JSON_Pedidos> pedidosList);
}
