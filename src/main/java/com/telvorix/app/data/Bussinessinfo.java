/*
 * Empty Serializable class with no fields or methods.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Bussinessinfo implements Serializable {

}
