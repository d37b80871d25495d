/*
 * Declares no fields, so Gson reads any JSON object into an empty instance.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class BuyHistory implements Serializable {

}
