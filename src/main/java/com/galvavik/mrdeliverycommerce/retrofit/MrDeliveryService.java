/*
 * Declares the backend calls as a Retrofit interface: every method is a POST that serializes its
 * single argument as the JSON body and expects a JSON reply wrapped in Respuesta, whose Data holds
 * the typed payload. Cliente.getClient turns it into a working implementation, and no request is
 * sent until the returned Call is executed or enqueued.
 */
package com.galvavik.mrdeliverycommerce.retrofit;

import com.galvavik.mrdeliverycommerce.json.JSON_Billetera;
import com.galvavik.mrdeliverycommerce.json.JSON_DetallePedido;
import com.galvavik.mrdeliverycommerce.json.JSON_Horarios;
import com.galvavik.mrdeliverycommerce.json.JSON_Login;
import com.galvavik.mrdeliverycommerce.json.JSON_Pedidos;
import com.galvavik.mrdeliverycommerce.json.JSON_Productos;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercio;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercioCerrarAbrir;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercioFecha;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdComercioPaginacion;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdPedido;
import com.galvavik.mrdeliverycommerce.pojo.POJO_IdProducto;
import com.galvavik.mrdeliverycommerce.pojo.POJO_Login;
import com.galvavik.mrdeliverycommerce.pojo.POJO_Rechazar;
import com.galvavik.mrdeliverycommerce.pojo.POJO_RegistroDispositivo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MrDeliveryService {


    /**
     * Paths carry no leading slash, so they resolve under the base URL's own path: with a base of
     * host/api/, this posts to host/api/usuariocomercio/login.
     */
    @POST("usuariocomercio/login")
    Call<Respuesta<JSON_Login>> login(@Body POJO_Login POJO_login);

    @POST("usuariocomercio/movil")
    Call<Respuesta<String>> registrarDispositivo(@Body POJO_RegistroDispositivo POJO);

    @POST("comercio/cerrarporhoy")
    Call<Respuesta<String>> abrir_cerrar_cmercio(@Body POJO_IdComercioCerrarAbrir POJO);

    /**
     * Listing calls return a List payload, and an empty list and a null Data are separate cases,
     * because Gson leaves Data null when the reply omits it.
     */
    @POST("producto/listarhabilitados")
    Call<Respuesta<List<JSON_Productos>>> listarProductosComercioHabilitados(@Body POJO_IdComercio POJO);

    @POST("producto/estado")
    Call<Respuesta<String>> estadoProducto(@Body POJO_IdProducto POJO);

    @POST("comercio/obtenerhorario")
    Call<Respuesta<List<JSON_Horarios>>> listarHorarioComercio(@Body POJO_IdComercio POJO);

    @POST("comercio/billetera")
    Call<Respuesta<JSON_Billetera>> billetera(@Body POJO_IdComercio POJO);

    @POST("comercio/consultarbilletera")
    Call<Respuesta<JSON_Billetera>> listar_billetera(@Body POJO_IdComercioFecha POJO);

    /**
     * The Boolean payload arrives boxed and is null when the reply has no Data, so unboxing it
     * directly would throw.
     */
    @POST("comercio/consultarcerradoporhoy")
    Call<Respuesta<Boolean>> verificar_abierto(@Body POJO_IdComercio pojo);

    @POST("producto/listarinhabilitados")
    Call<Respuesta<List<JSON_Productos>>> listarProductosComercioInHabilitados(@Body POJO_IdComercio POJO);

    /**
     * Both order listings take the same paginated body type, so one request object can page either
     * list.
     */
    @POST("usuariocomercio/listarpedidos")
    Call<Respuesta<List<JSON_Pedidos>>> listarPedidosEnCurso(@Body POJO_IdComercioPaginacion POJO);

    @POST("usuariocomercio/listarpedidosfinalizados")
    Call<Respuesta<List<JSON_Pedidos>>> listarPedidosFinalizados(@Body POJO_IdComercioPaginacion POJO);

    @POST("pedido/obtener")
    Call<Respuesta<JSON_DetallePedido>> detallePedido(@Body POJO_IdPedido POJO);

    @POST("comercio/pedido/rechazar")
    Call<Respuesta<String>> rechazarPedido(@Body POJO_Rechazar POJO);
}
