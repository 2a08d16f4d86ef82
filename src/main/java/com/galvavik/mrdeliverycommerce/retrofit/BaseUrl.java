/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.galvavik.mrdeliverycommerce.retrofit;

public class BaseUrl {

}
