/*
 * Has no fields, so Gson turns any JSON object into an empty instance.
 */
package com.jalnerio.zhengma.model;

import java.io.Serializable;

public class VedioVod implements Serializable {

}
